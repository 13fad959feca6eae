/*
 * Stand-in for the Chartboost SDK (ad services are not rebuilt here, and no ad server is
 * reachable): an interstitial is a placeholder, one solid purple screen over the activity, and
 * "more apps" one solid orange screen; a back press closes the one shown.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.Libraries.CBLogging;

public final class Chartboost
{
	private static final Chartboost sShared = new Chartboost();

	private final CBPreferences mPreferences = new CBPreferences();
	private Activity mActivity;
	private Dialog mShown;

	public static Chartboost sharedChartboost()
	{
		return sShared;
	}

	public CBPreferences getPreferences()
	{
		return mPreferences;
	}

	/** No delegate is used: the project passes none. */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate)
	{
		mActivity = activity;
		log("onCreate " + appId);
	}

	public void onStart(Activity activity)
	{
		log("onStart");
	}

	public void startSession()
	{
		log("startSession");
	}

	public void cacheInterstitial()
	{
		log("cacheInterstitial");
	}

	public void showInterstitial()
	{
		show(0xFF7B2FBE, "showInterstitial");
	}

	public void showMoreApps()
	{
		show(0xFFE07B00, "showMoreApps");
	}

	public void onStop(Activity activity)
	{
		log("onStop");
	}

	public void onDestroy(Activity activity)
	{
		onBackPressed();
		mActivity = null;
	}

	public boolean onBackPressed()
	{
		if (mShown == null)
			return false;
		mShown.dismiss();
		mShown = null;
		return true;
	}

	private void show(int color, String what)
	{
		onBackPressed();
		View ad = new View(mActivity);
		ad.setBackgroundColor(color);
		mShown = new Dialog(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
		mShown.setContentView(ad);
		mShown.show();
		log(what);
	}

	private void log(String text)
	{
		if (mPreferences.mLoggingLevel == CBLogging.Level.ALL)
			Log.d("Chartboost", text);
	}
}
