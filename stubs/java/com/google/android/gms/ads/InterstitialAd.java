/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (ad services are not rebuilt here, and no
 * ad server is reachable): the loaded ad is a placeholder, one solid green screen over the
 * activity, and dismissing it closes the ad. While the device is offline, a load fails with a
 * network error.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class InterstitialAd
{
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener = new AdListener() {};
	private boolean mLoaded;

	public InterstitialAd(Context context)
	{
		mContext = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		NetworkInfo network = ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (network == null || !network.isConnected())
			{
				mAdListener.onAdFailedToLoad(2);
				return;
			}
			mLoaded = true;
			mAdListener.onAdLoaded();
		});
	}

	public boolean isLoaded()
	{
		return mLoaded;
	}

	public void show()
	{
		mLoaded = false;
		View ad = new View(mContext);
		ad.setBackgroundColor(0xFF2E9E48);
		Dialog screen = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		screen.setContentView(ad);
		screen.setOnDismissListener(dialog -> mAdListener.onAdClosed());
		screen.show();
		mAdListener.onAdOpened();
	}
}
