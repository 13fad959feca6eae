/*
 * Sends interstitial requests as messages to one shared handler created by the constructor.
 * initialize and show need that constructor to have run first. The identifier string travels in
 * the message's obj.
 */
package AdMob.NuroEngineX;

import android.app.Activity;
import android.os.Message;

public class AdMobInterstitial
{
	private static AdMobInterstitialHandler ms_kHandler = null;

	public AdMobInterstitial(Activity kActivity)
	{
		ms_kHandler = new AdMobInterstitialHandler(kActivity);
	}

	public void destroy()
	{

	}

	public static void initialize(String kIdentifier)
	{
		Message kMessage = new Message();
		kMessage.what = AdMobInterstitialHandler.Initialize;
		kMessage.obj = kIdentifier;
		ms_kHandler.sendMessage(kMessage);
	}

	public static void show()
	{
		Message kMessage = new Message();
		kMessage.what = AdMobInterstitialHandler.Show;
		ms_kHandler.sendMessage(kMessage);
	}
}
