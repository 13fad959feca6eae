/*
 * Builds one banner ad view and switches its visibility on the looper of the thread that created
 * the handler, driven by the codes Initialize, Hide and Show. The constructor lays a full-screen
 * RelativeLayout over the activity's content. initializeBanner places the banner inside that
 * layout once, and show and hide only change its visibility. The ad unit id comes from AdMob_2, so
 * it must be set before Initialize arrives.
 */
package AdMob.NuroEngineX;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerHandler extends Handler
{
	private AdView m_kAdView;
	private RelativeLayout m_kView;
	private Activity m_kActivity;

	public static final int Initialize = 0;
	public static final int Hide = 1;
	public static final int Show = 2;

	public static final int Top = 0;
	public static final int Bottom = 1;

	public AdMobBannerHandler(Activity kActivity)
	{
		m_kAdView = null;
		m_kActivity = kActivity;

		m_kView = new RelativeLayout(m_kActivity);
		RelativeLayout.LayoutParams kParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// addContentView adds the overlay alongside the content the activity already has rather
		// than replacing it.
		m_kActivity.addContentView(m_kView, kParams);
	}

	public void handleMessage(Message kMessage)
	{
		switch (kMessage.what)
		{
			case Initialize:
				initializeBanner((Integer)kMessage.obj);
				break;
			case Hide:
				hide();
				break;
			case Show:
				show();
				break;
		}
	}

	public void initializeBanner(int nPosition)
	{
		// Later Initialize messages are ignored, so the first position stays in effect.
		if (m_kAdView == null)
		{
			m_kAdView = new AdView(m_kActivity);
			m_kAdView.setAdSize(AdSize.BANNER);
			m_kAdView.setAdUnitId(AdMob_2.identifier());
			m_kAdView.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout.LayoutParams kChildParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// A position other than Top (0) or Bottom (1) adds no vertical rule, which leaves only
			// CENTER_IN_PARENT.
			if (nPosition == Top)
				kChildParameter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else if (nPosition == Bottom)
				kChildParameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			kChildParameter.addRule(RelativeLayout.CENTER_IN_PARENT);

			m_kView.addView(m_kAdView, kChildParameter);

			AdRequest adRequest = new AdRequest.Builder().build();
			m_kAdView.loadAd(adRequest);
			// The banner starts hidden even while it loads, and a Show message is needed to reveal
			// it.
			m_kAdView.setVisibility(View.GONE);
			m_kView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public void show()
	{
		if (m_kAdView != null)
			m_kAdView.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		if (m_kAdView != null)
			m_kAdView.setVisibility(View.GONE);
	}
}
