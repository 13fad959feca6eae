/*
 * Creates a smart-banner ad and shows or hides it in response to Initialize, Show and Hide
 * messages, each handled on the handler's looper. All view state is static, so every instance
 * shares it. Show and Hide dereference the ad view, so an Initialize must come before them.
 */
package AdMob.NuroEngineX;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobSmartBannerHandler extends Handler
{
	/**
	 * These fields are static: a new handler replaces the stored activity, and each initialize
	 * replaces the view and its layout.
	 */
	private static AdView m_kAdView;
	private static RelativeLayout m_kView;
	private static Activity m_kMainActivity;

	public static final int Initialize = 0;
	public static final int Show = 1;
	public static final int Hide = 2;

	public static final int Top = 0;
	public static final int Bottom = 1;

	public AdMobSmartBannerHandler(Activity kMainActivity)
	{
		m_kMainActivity = kMainActivity;
	}

	public void handleMessage(Message kMessage)
	{
		switch (kMessage.what)
		{
			case Initialize:
			{
				Bundle kParameter = (Bundle)kMessage.obj;
				initialize(kParameter.getString("Identifier"),kParameter.getInt("Position"));
				break;
			}
			case Show:
				show();
				break;
			case Hide:
				hide();
				break;
		}
	}

	@SuppressLint("NewApi")
	public static void initialize(String kIdentifier,int nPosition)
	{
		// Smart Banner
		m_kAdView = new AdView(m_kMainActivity);
		m_kAdView.setAdSize(AdSize.SMART_BANNER);
		m_kAdView.setAdUnitId(kIdentifier);
		m_kAdView.setBackgroundColor(Color.TRANSPARENT);

		// Each call builds a fresh full-screen layout and adds it to the activity. A second
		// Initialize therefore stacks another overlay with another banner instead of reusing the
		// first one.
		m_kView = new RelativeLayout(m_kMainActivity);
		RelativeLayout.LayoutParams kParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		m_kMainActivity.addContentView(m_kView, kParameter);

		RelativeLayout.LayoutParams kChildParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Only Top (0) or Bottom (1) adds a vertical rule; any other value leaves only
		// CENTER_IN_PARENT.
		if (nPosition == Top)
			kChildParameter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else if (nPosition == Bottom)
			kChildParameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


		kChildParameter.addRule(RelativeLayout.CENTER_IN_PARENT);

		m_kView.addView(m_kAdView, kChildParameter);
		m_kView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		m_kAdView.loadAd(adRequest);
	}

	public static void show()
	{
		m_kAdView.setVisibility(View.VISIBLE);
	}

	public static void hide()
	{
		// INVISIBLE keeps the banner's space in the layout, unlike the GONE that
		// AdMobBannerHandler uses.
		m_kAdView.setVisibility(View.INVISIBLE);
	}
}
