package AdMob.NuroEngineX;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads interstitials on the looper of the thread that built it. After each one closes, it starts
 * loading the next; after a load fails, the next show starts it.
 */
public class AdMobInterstitialHandler extends Handler
{
	private InterstitialAd m_kInterstitial;
	private RelativeLayout m_kView;
	private Activity m_kActivity;
	private boolean m_bLoadFailed;

	public static final int Initialize = 0;
	public static final int Show = 1;

	/**
	 * Adds a full-size layer over the activity content, like the banner handler does.
	 */
	public AdMobInterstitialHandler(Activity kActivity)
	{
		m_kInterstitial = null;
		m_kActivity = kActivity;

		m_kView = new RelativeLayout(m_kActivity);
		RelativeLayout.LayoutParams kParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		m_kActivity.addContentView(m_kView, kParams);
	}

	public void handleMessage(Message kMessage)
	{
		switch (kMessage.what)
		{
			case Initialize:
				initialize((String)kMessage.obj);
				break;
			case Show:
				show();
				break;
		}
	}

	public void initialize(String kInterstitialIdentifier)
	{
		// Only the first call creates the ad and starts loading. Later identifiers are ignored.
		if (m_kInterstitial == null)
		{
			m_kInterstitial = new InterstitialAd(m_kActivity);
			m_kInterstitial.setAdUnitId(kInterstitialIdentifier);

			m_kInterstitial.setAdListener(new AdListener()
			{
				public void onAdLoaded()
				{

				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					String kError;

					// Codes 0 and 1 both log "Invalid Request". Any unlisted code is logged as its
					// number.
					switch (errorCode)
					{
						case(0):
						case(1):
							kError = "Invalid Request";
							break;
						case(2):
							kError = "Network Error";
							break;
						case(3):
							kError = "No Fill";
							break;
						default:
							kError = "" + errorCode;
							break;
					}

					Log.e("AdMob::AdMobInterstitial","Ad failed to load! Error : '" + kError + "'!\n");
					m_bLoadFailed = true;
				}

				@Override
				public void onAdOpened()
				{

				}

				@Override
				public void onAdClosed()
				{
					// Load the next interstitial once the current one is closed.
					AdRequest adRequest = new AdRequest.Builder().build();
					m_kInterstitial.loadAd(adRequest);
				}

				@Override
				public void onAdLeftApplication()
				{

				}
			});

			RelativeLayout.LayoutParams kChildParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			kChildParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			kChildParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			AdRequest adRequest = new AdRequest.Builder().build();
			// The first ad is requested here, so show() does nothing until it has loaded.
			m_kInterstitial.loadAd(adRequest);
		}
	}

	public void show()
	{
		// A show request is never queued. Before Initialize it logs an error, and before the ad
		// has loaded it logs and is dropped; after a failed load it also asks for the next ad.
		if(m_kInterstitial == null)
		{
			Log.e("AdMobInterstitialHandler::show","No interstitial object!\n");
		}
		else if (!m_kInterstitial.isLoaded())
		{
			Log.i("AdMobInterstitialHandler::show","No interstitial is loaded!\n");
			if (m_bLoadFailed)
			{
				m_bLoadFailed = false;
				m_kInterstitial.loadAd(new AdRequest.Builder().build());
			}
		}
		else
		{
			m_kInterstitial.show();
		}
	}
}
