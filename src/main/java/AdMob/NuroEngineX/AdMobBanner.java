/*
 * Sends banner requests as messages to one shared handler, so each request runs later on that
 * handler's looper. The constructor must run before initialize, show or hide, because the handler
 * is null until then.
 */
package AdMob.NuroEngineX;

import android.app.Activity;
import android.os.Message;

public class AdMobBanner
{
	private static AdMobBannerHandler ms_kHandler = null;

	public AdMobBanner(Activity kActivity)
	{
		ms_kHandler = new AdMobBannerHandler(kActivity);
	}

	public void destroy()
	{

	}

	public static void initialize(int nPosition)
	{
		Message kMessage = new Message();
		kMessage.what = AdMobBannerHandler.Initialize;
		// The position is boxed to an Integer, which handleMessage casts back.
		kMessage.obj = nPosition;
		ms_kHandler.sendMessage(kMessage);
	}

	public static void show()
	{
		Message kMessage = new Message();
		kMessage.what = AdMobBannerHandler.Show;
		ms_kHandler.sendMessage(kMessage);
	}

	public static void hide()
	{
		Message kMessage = new Message();
		kMessage.what = AdMobBannerHandler.Hide;
		ms_kHandler.sendMessage(kMessage);
	}
}
