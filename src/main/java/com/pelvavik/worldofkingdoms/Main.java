/*
 * Hosts the app's activity. It loads the native library when the class loads, creates one instance
 * of each platform helper in onCreate with itself as the context, and forwards lifecycle, back-key
 * and activity-result events to those helpers and to SDKBox. It also keeps two statics, the
 * current activity as a Context and a paused flag, which other classes read through context() and
 * isPaused(). The other lifecycle hooks assume onCreate has run, since they use fields that only
 * onCreate sets.
 */
package com.pelvavik.worldofkingdoms;

import AdMob.NuroEngineX.AdMobBanner;
import AdMob.NuroEngineX.AdMobInterstitial;
import AdMob.NuroEngineX.AdMobSmartBanner;

import AppBase.NuroEngineX.Device;
import AppBase.NuroEngineX.MainActivity;

import AppRater.NuroEngineX.AppRater_2;

import ChartBoost.NuroEngineX.ChartBoostIntegration;

import GameCenter.NuroEngineX.GameCenter_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdkbox.plugin.SDKBox;

import devices.NuroEngineX.InternetConnection;
import devices.NuroEngineX.OpenUrl;
import devices.NuroEngineX.PopUp;
import devices.NuroEngineX.Social;

import inAppPurchase.NuroEngineX.Purchasing;

import notifications.nuroenginex.NotificationsAndroid;

import pushnotifications.nuroenginex.GCMPush;

public class Main extends MainActivity
{	
	static
	{
		// Runs once per class load, before any instance exists, so the native code is loaded
		// before onCreate.
		System.loadLibrary("WorldOfKingdoms2");
	}
	
	// ---------------------------------------------------------------------------------
	
	private static Context ms_kContext;
	/**
	 * Starts true so code that asks isPaused before any onCreate sees the app as paused; onCreate,
	 * onResume and onPause change it.
	 */
	public static boolean ms_bIsPaused = true;
	
	// ---------------------------------------------------------------------------------
	
	private InternetConnection m_kInternetConnection;
	private Purchasing			m_kPurchasing;
	private PopUp				m_kPopUp;
	private ChartBoostIntegration m_kChartBoost;
	private OpenUrl				m_kOpenUrl;
	private AppRater_2			m_kAppRater;
	private Device 				m_kDevice;
	private NotificationsAndroid	m_kNotificationsAndroid;
	private GameCenter_2				m_kGameCenter;
	private Social 				m_kSocial;
	private AdMobBanner			m_kAdMobBanner;
	private AdMobSmartBanner	m_kAdMobSmartBanner;
	private AdMobInterstitial	 m_kAdMobInterstitial;
	private GCMPush	m_kPushNotifications;
	
	// ---------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle kSavedInstanceState)
	{
		super.onCreate(kSavedInstanceState);
		
		// Set before the helpers are built, so anything reading Main.context() during their
		// construction already gets this activity.
		ms_kContext = this;
		
		SDKBox.init(this);
		
		m_kPurchasing = new Purchasing(this);
		
		m_kPopUp = new PopUp(this);
		m_kInternetConnection = new InternetConnection(this);

		m_kChartBoost = new ChartBoostIntegration(this);
		m_kOpenUrl = new OpenUrl(this);
		m_kAppRater	= new AppRater_2(this);
		m_kDevice = new Device();
		m_kNotificationsAndroid = new NotificationsAndroid(this, R.drawable.notification_icon, Main.class);	
		m_kGameCenter = new GameCenter_2(this);
		m_kSocial = new Social(this);
		m_kAdMobBanner = new AdMobBanner(this);
		m_kAdMobSmartBanner = new AdMobSmartBanner(this);
		m_kAdMobInterstitial = new AdMobInterstitial(this);
		m_kPushNotifications = new GCMPush(this);

		// Cleared only after every helper exists, so the app does not report itself active until
		// setup has finished.
		ms_bIsPaused = false;
	}

	// ---------------------------------------------------------------------------------

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Clears the static only if it still points at this instance, so a newer Main created
		// before this one's onDestroy keeps its context.
		if (ms_kContext == this)
			ms_kContext = null;
		m_kPurchasing.destroy();
		m_kPopUp.destroy();
		m_kInternetConnection.destroy();
		m_kChartBoost.onDestroy();
		m_kPushNotifications.onDestroy();
	}  
	
	
	// ---------------------------------------------------------------------------------
		
	@Override
	protected void onStart() 
	{
		super.onStart();
		m_kGameCenter.onStart();
		SDKBox.onStart();
	}

	// ---------------------------------------------------------------------------------
	
	@Override
	protected void onStop() 
	{
		super.onStop();	
		m_kChartBoost.onStop();
		m_kGameCenter.onStop();
		SDKBox.onStop();
	}

	// ---------------------------------------------------------------------------------
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Paired with register in onResume, so the connection helper is registered only while the
		// activity is in the foreground.
		m_kInternetConnection.unregister();
		SDKBox.onPause();
		
		ms_bIsPaused = true;
	}
	
	// ---------------------------------------------------------------------------------
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		m_kInternetConnection.register();
		SDKBox.onResume();
		
		ms_bIsPaused = false;
	}
  
	// ---------------------------------------------------------------------------------

	@Override
	public void onBackPressed() 
    {
		// Short-circuit order gives SDKBox the first chance to consume the key. ChartBoost is
		// asked only if SDKBox returns false, and the default back action runs only when both
		// return false.
		if(!SDKBox.onBackPressed() && !m_kChartBoost.onBackPressed())
		{
			super.onBackPressed();
		}
    }
	  
	// ---------------------------------------------------------------------------------

	@Override
	protected void onSaveInstanceState(Bundle kOutState)
	{
		super.onSaveInstanceState(kOutState);  
	}
	 
	// ---------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent kData)
	{
		// Same chain as the back key: SDKBox first, then Purchasing. If either returns true,
		// neither the base class nor GameCenter sees the result.
		if(!SDKBox.onActivityResult(nRequestCode, nResultCode, kData) && !m_kPurchasing.onActivityResult(nRequestCode, nResultCode, kData))
		{
			super.onActivityResult(nRequestCode, nResultCode, kData);  
			m_kGameCenter.onActivityResult(nRequestCode, nResultCode, kData);
		}
	}
	 
	//===============================================================================

	/**
	 * context() returns null until the first onCreate has run, and again once that activity is
	 * destroyed.
	 */
	public	static Context 		context			() 		{ return ms_kContext; }
	/**
	 * AppPushNotifications.appIsPaused reads this.
	 */
	public	static boolean 		isPaused		() 		{ return ms_bIsPaused; }
}
/* EOF */
