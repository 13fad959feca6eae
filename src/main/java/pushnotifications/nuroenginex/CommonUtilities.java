package pushnotifications.nuroenginex;

import android.content.Context;
import android.content.Intent;

/**
 * GCM settings that GCMPush.initialize sets, and the broadcast that shows a GCM status message.
 */
public final class CommonUtilities
{
	/**
	 * Empty until GCMPush.initialize, which registerDevice and unregisterDevice check.
	 */
	public static String PACKAGE = "";
	public static String SENDER_ID = "";

	/**
	 * Heard by the receiver in GCMPushHandler, which reads the text under "message".
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "pushnotifications.nuroenginex.DISPLAY_MESSAGE";

	public static void displayMessage(Context kContext, String kMessage)
	{
		Intent kIntent = new Intent(DISPLAY_MESSAGE_ACTION);
		kIntent.putExtra("message", kMessage);
		kContext.sendBroadcast(kIntent);
	}
}
