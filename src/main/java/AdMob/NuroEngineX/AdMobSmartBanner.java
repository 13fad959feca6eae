/*
 * Queues smart-banner requests on one static handler set by the constructor, which must run first.
 * initialize packs the unit id and position into a Bundle under the keys Identifier and Position.
 * handleMessage reads them back by the same names, so the two sides must keep those keys
 * identical.
 */
package AdMob.NuroEngineX;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

public class AdMobSmartBanner
{
	private static AdMobSmartBannerHandler ms_kHandler = null;

	public AdMobSmartBanner(Activity kMainActivity)
	{
		ms_kHandler = new AdMobSmartBannerHandler(kMainActivity);
	}

	public static void initialize(String kIdentifier, int nPosition)
	{
		Message kMessage = new Message();
		kMessage.what = AdMobSmartBannerHandler.Initialize;

		Bundle kParameter = new Bundle();
		kParameter.putString("Identifier", kIdentifier);
		kParameter.putInt("Position", nPosition);
		kMessage.obj = kParameter;
		ms_kHandler.sendMessage(kMessage);
	}

	public static void show()
	{
		Message kMessage = new Message();
		kMessage.what = AdMobSmartBannerHandler.Show;
		ms_kHandler.sendMessage(kMessage);
	}

	public static void hide()
	{
		Message kMessage = new Message();
		kMessage.what = AdMobSmartBannerHandler.Hide;
		ms_kHandler.sendMessage(kMessage);
	}
}
