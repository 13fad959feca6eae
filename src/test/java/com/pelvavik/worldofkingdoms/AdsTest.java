/*
 * Robolectric tests for the AdMob and Chartboost entry points, driven on a started Main activity.
 * Each call's effect is checked only after idling the main looper, so work it queued has run;
 * banners are found in the view tree by unit id and interstitials as the latest shown dialog.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AdMob.NuroEngineX.AdMobBanner;
import AdMob.NuroEngineX.AdMobBannerHandler;
import AdMob.NuroEngineX.AdMobInterstitial;
import AdMob.NuroEngineX.AdMobSmartBanner;
import AdMob.NuroEngineX.AdMobSmartBannerHandler;
import AdMob.NuroEngineX.AdMob_2;
import ChartBoost.NuroEngineX.ChartBoostIntegration;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void theBannerCarriesItsUnitIdAndEdgeAndShowsOnlyWhenAsked()
	{
		// A show before initialize must add no view with this unit id.
		Main kMain = Start.start().get();
		AdMobBanner.show();
		ShadowLooper.idleMainLooper();
		assertNull(findAd(kMain.getWindow().getDecorView(), "banner.unit"));

		AdMob_2.initialize("banner.unit");
		AdMobBanner.initialize(AdMobBannerHandler.Bottom);
		ShadowLooper.idleMainLooper();
		AdView kBanner = findAd(kMain.getWindow().getDecorView(), "banner.unit");
		// Bottom alignment comes from the handler constant passed to initialize, and the banner
		// starts hidden.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)kBanner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(View.GONE, kBanner.getVisibility());
		AdMobBanner.show();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, kBanner.getVisibility());
		AdMobBanner.hide();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, kBanner.getVisibility());
	}

	@Test
	public void theSmartBannerShowsAndHidesKeepingItsPlace()
	{
		Main kMain = Start.start().get();
		AdMobSmartBanner.initialize("smart.unit", AdMobSmartBannerHandler.Top);
		AdMobSmartBanner.hide();
		ShadowLooper.idleMainLooper();
		AdView kBanner = findAd(kMain.getWindow().getDecorView(), "smart.unit");
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)kBanner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		// Hiding the smart banner gives INVISIBLE, which keeps its layout space, where the plain
		// banner's hide gives GONE.
		assertEquals(View.INVISIBLE, kBanner.getVisibility());
		AdMobSmartBanner.show();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, kBanner.getVisibility());
	}

	@Test
	public void theInterstitialOpensOnceLoadedAndClosingItLoadsTheNext()
	{
		Start.start();
		// Show before initialize logs "No interstitial object"; show right after initialize,
		// before the looper runs the load, logs "No interstitial is loaded"; each message must
		// appear once.
		AdMobInterstitial.show();
		AdMobInterstitial.initialize("interstitial.unit");
		AdMobInterstitial.show();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowLog.getLogsForTag("AdMobInterstitialHandler::show").stream().filter(kItem -> kItem.msg.startsWith("No interstitial object")).count());
		assertEquals(1, ShadowLog.getLogsForTag("AdMobInterstitialHandler::show").stream().filter(kItem -> kItem.msg.startsWith("No interstitial is loaded")).count());
		assertNull(ShadowDialog.getLatestDialog());

		AdMobInterstitial.show();
		ShadowLooper.idleMainLooper();
		Dialog kFirst = ShadowDialog.getLatestDialog();
		assertTrue(kFirst.isShowing());
		kFirst.dismiss();
		ShadowLooper.idleMainLooper();
		AdMobInterstitial.show();
		ShadowLooper.idleMainLooper();
		// A different dialog after dismissing the first shows that closing the ad loaded a new
		// one.
		assertNotSame(kFirst, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aShowAfterAFailedLoadAsksForTheNextInterstitial()
	{
		Main kMain = Start.start().get();
		ConnectivityManager kNetwork = (ConnectivityManager)kMain.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo kOnline = kNetwork.getActiveNetworkInfo();
		// With no active network while the first load runs, that load fails; the network is back
		// before the shows.
		shadowOf(kNetwork).setActiveNetworkInfo(null);
		AdMobInterstitial.initialize("interstitial.unit");
		ShadowLooper.idleMainLooper();
		shadowOf(kNetwork).setActiveNetworkInfo(kOnline);
		AdMobInterstitial.show();
		ShadowLooper.idleMainLooper();
		// The first show after the failure opens nothing; only the next show, once the looper has
		// run, finds an ad.
		assertNull(ShadowDialog.getLatestDialog());

		AdMobInterstitial.show();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chartboostAdsShowOnlyAfterInitializeAndABackPressClosesThem()
	{
		Main kMain = Start.start().get();
		// Before Initialize, neither kind of Chartboost ad opens a dialog.
		ChartBoostIntegration.showInterstital();
		ChartBoostIntegration.showMoreApps();
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());

		ChartBoostIntegration.Initialize("app.id", "app.signature");
		ChartBoostIntegration.showInterstital();
		ShadowLooper.idleMainLooper();
		Dialog kInterstitial = ShadowDialog.getLatestDialog();
		assertTrue(kInterstitial.isShowing());
		kMain.onBackPressed();
		// A back press closes the open ad but does not finish the activity.
		assertFalse(kInterstitial.isShowing());
		assertFalse(kMain.isFinishing());

		ChartBoostIntegration.showMoreApps();
		ShadowLooper.idleMainLooper();
		assertNotSame(kInterstitial, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		kMain.onBackPressed();
		// The first press closes the more-apps dialog; only the second reaches the activity and
		// finishes it.
		kMain.onBackPressed();
		assertTrue(kMain.isFinishing());
	}

	/**
	 * Depth-first search from kView for an AdView with the given unit id; returns the first match,
	 * or null.
	 */
	private static AdView findAd(View kView, String kUnitId)
	{
		if (kView instanceof AdView && kUnitId.equals(((AdView)kView).getAdUnitId()))
			return (AdView)kView;
		if (kView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)kView).getChildCount(); i++)
			{
				AdView kFound = findAd(((ViewGroup)kView).getChildAt(i), kUnitId);
				if (kFound != null)
					return kFound;
			}
		return null;
	}
}
