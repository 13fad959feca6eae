/*
 * Checks Main's lifecycle under Robolectric. Starting Main builds each bridge's component, and
 * pause and window focus drive the engine's audio. The volume keys and the back press act on the
 * device, and the connection receiver hears broadcasts only while Main is resumed. Each test
 * starts Main through Start.start and counts effects in Robolectric's logs under the
 * "Cocos2dxHelper" and "NuroEngineX" tags.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import AdMob.NuroEngineX.AdMobBanner;
import AdMob.NuroEngineX.AdMobInterstitial;
import AdMob.NuroEngineX.AdMobSmartBanner;
import ChartBoost.NuroEngineX.ChartBoostIntegration;
import GameCenter.NuroEngineX.GameCenter_2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import devices.NuroEngineX.Social;
import inAppPurchase.NuroEngineX.Purchasing;
import notifications.nuroenginex.NotificationsAndroid;
import pushnotifications.nuroenginex.GCMPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	@Test
	public void startPassesTheManifestCheckAndBuildsEveryComponent()
	{
		ActivityController<Main> kController = Start.start();
		// After create, start, resume and focus, Main is not paused, and context returns this very
		// activity.
		assertFalse(Main.isPaused());
		assertSame(kController.get(), Main.context());

		// Each bridge's static calls throw unless Main built its component.
		AdMobBanner.hide();
		AdMobInterstitial.show();
		ChartBoostIntegration.showMoreApps();
		Purchasing.finishTransaction("none");
		GCMPush.unregisterDevice();
		NotificationsAndroid.clear();
		assertFalse(GameCenter_2.isUserAuthenticated());
		assertFalse(Social.isEmailAvailable());
		// Several of these calls post work to the main thread; idling runs it, so a failure there
		// also fails the test.
		ShadowLooper.idleMainLooper();
		// The smart banner is initialized only after the other bridges' posted work has run, and
		// it gets its own idle.
		AdMobSmartBanner.initialize("smart", 0);
		ShadowLooper.idleMainLooper();

		// A pause alone is enough to make isPaused true.
		kController.pause();
		assertTrue(Main.isPaused());
	}

	@Test
	public void pausingPausesEngineAudioAndFocusAfterALossResumesItOnce()
	{
		ActivityController<Main> kController = Start.start();
		kController.pause();
		// One pause pauses the music and the effects exactly once each.
		assertEquals(1, logged("background music paused"));
		assertEquals(1, logged("all effects paused"));
		// Clearing the log makes the resume counts start from zero.
		ShadowLog.clear();

		// Focus is lost before the resume, so the resume by itself must not restart the music.
		kController.windowFocusChanged(false).resume();
		assertEquals(0, logged("background music resumed"));
		// Two focus gains in a row resume the music and effects only once.
		kController.windowFocusChanged(true).windowFocusChanged(true);
		assertEquals(1, logged("background music resumed"));
		assertEquals(1, logged("all effects resumed"));
	}

	@Test
	public void volumeKeysChangeTheMusicVolume()
	{
		Main kMain = Start.start().get();
		AudioManager kAudio = (AudioManager)kMain.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5, one step up gives 6, and two steps down from there give 4.
		kAudio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		// Each volume key moves the music stream by exactly one step, and onKeyDown reports the
		// key as handled.
		assertTrue(kMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, kAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(kMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(kMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, kAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backPressThatNothingClaimsReachesTheActivity()
	{
		Main kMain = Start.start().get();
		// Nothing is shown that claims the back press, so it reaches the activity and the activity
		// finishes.
		kMain.onBackPressed();
		assertTrue(kMain.isFinishing());
	}

	@Test
	public void theConnectionStateIsHeardOnlyWhileResumed()
	{
		ActivityController<Main> kController = Start.start();
		// A broadcast saying there is no connection, sent once while Main is resumed and once
		// after it is paused.
		Intent kOffline = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		kController.get().sendBroadcast(kOffline);
		ShadowLooper.idleMainLooper();
		kController.pause();
		kController.get().sendBroadcast(kOffline);
		ShadowLooper.idleMainLooper();
		// Only one "not connected" line is logged, so the broadcast sent after the pause was not
		// heard.
		assertEquals(1, ShadowLog.getLogsForTag("NuroEngineX").stream().filter(kItem -> kItem.msg.equals("InternetConnection: not connected")).count());
	}

	/**
	 * Counts exact matches under "Cocos2dxHelper", the tag where the audio pause and resume lines
	 * appear.
	 */
	private static int logged(String kText)
	{
		int nCount = 0;
		for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag("Cocos2dxHelper"))
			if (kItem.msg.equals(kText))
				nCount++;
		return nCount;
	}
}
