/*
 * Runs the game activity on top of the cocos2d-x activity base. It adds immersive full-screen
 * mode, pauses and resumes audio around lifecycle and focus changes, and routes the volume keys to
 * the music stream. On create it checks its own manifest entry and throws if the launch mode or
 * theme differs from what it requires. Audio resumes either in onResume or, when focus was lost
 * first, only once focus returns, and a single flag tracks which.
 */
package AppBase.NuroEngineX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.LogPrinter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends Cocos2dxActivity
{
	/**
	 * This is the resource entry name the manifest theme must have; checkManifestSettings compares
	 * it to the name of the activity's theme resource.
	 */
	private static final String NuroEngineTheme = "PelvaVikTheme";

	private AudioManager m_kAudioManager;
	/**
	 * Set when the window loses focus. While it is set, onResume leaves audio paused and the next
	 * focus gain resumes it instead.
	 */
	private boolean m_bWaitForFocusChange = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle kSavedInstanceState)
	{
		super.onCreate(kSavedInstanceState);

		// Get the audio manager.
		m_kAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // The immersive-sticky flag requires API 19 (KITKAT), so older devices keep the default
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			final int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			getWindow().getDecorView().setSystemUiVisibility(uiOption);

			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}

		checkManifestSettings();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The pause here is undone either in onResume or in onWindowFocusChanged, depending on
		// m_bWaitForFocusChange.
		Cocos2dxHelper.pauseBackgroundMusic();
		Cocos2dxHelper.pauseAllEffects();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// The flags are reapplied 500 ms after every focus change, gained or lost, and this
			// pass adds LOW_PROFILE. The Handler binds to the UI thread's looper, where this
			// callback runs.
			Handler kHandler = new Handler();
			kHandler.postDelayed(new Runnable()
            {
				@Override
				public void run()
				{
					final int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE;
					getWindow().getDecorView().setSystemUiVisibility(uiOption);
				}
			},500);
		}

		// Example: focus is lost, then onPause and onResume run. onResume sees the flag and keeps
		// audio paused, and the next focus gain resumes audio once and clears the flag. A focus
		// gain without an earlier loss leaves audio alone.
		if (hasWindowFocus == false)
		{
			m_bWaitForFocusChange = true;
		}
		else
		{
			if (m_bWaitForFocusChange)
			{
				m_bWaitForFocusChange = false;
				Cocos2dxHelper.resumeBackgroundMusic();
				Cocos2dxHelper.resumeAllEffects();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (m_bWaitForFocusChange == false)
		{
			Cocos2dxHelper.resumeBackgroundMusic();
			Cocos2dxHelper.resumeAllEffects();
		}
	}

	@Override
	public boolean onKeyDown(int nKeyCode,KeyEvent kEvent)
	{
		boolean bRetVal = true;

		// Volume keys are consumed (returning true) and adjust the music stream with the system
		// volume UI shown. Every other key goes to the base class, and its result is returned.
		switch (nKeyCode)
		{
			// Trigger audio mixer.
			case KeyEvent.KEYCODE_VOLUME_UP:
				m_kAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				m_kAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				bRetVal = super.onKeyDown(nKeyCode,kEvent);
        }

        return bRetVal;
	}

	/**
	 * Reads this activity's own manifest entry with meta-data. It returns true when both checks
	 * pass and false when the component is not found; a wrong launch mode or theme throws instead
	 * of returning.
	 */
	private boolean checkManifestSettings() throws RuntimeException
	{
		boolean bRet = false;
        try
        {
			ActivityInfo kActivityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

			// Need specific settings for the main activity:

			// The launch mode must be 'singleTask'.
			if (kActivityInfo.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK)
			{
				LogPrinter kLogPrinter = new LogPrinter(Log.DEBUG,"ActivityInfo");
				// The full activity info is dumped to the debug log before failing, so the log
				// shows what the manifest actually set.
				kActivityInfo.dump(kLogPrinter,"Main");

				Log.wtf("NuroEngineX","Change (or add) the launchmode of the main-activitiy!");
				Log.wtf("NuroEngineX","Add 'android:launchMode=\"singleTask\"' to the main-activity in the androidmanifest.xml!");

				throw new RuntimeException("wft");
			}

			// The main activity must use the engine theme.
			int nThemeId = kActivityInfo.getThemeResource();
			String kThemeName = getResources().getResourceEntryName(nThemeId);
			if (kThemeName.equals(NuroEngineTheme) == false)
			{
				Log.wtf("NuroEngineX","Theme name is '" + kThemeName + "'!");
				Log.wtf("NuroEngineX","Change the theme of the main-activity to 'PelvaVikTheme'! Search the AppBase-library for the theme.");

				throw new RuntimeException("wft");
			}

			bRet = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }

        return bRet;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	public void startActivity(Intent kIntent)
	{
		super.startActivity(kIntent);
	}
}
