/*
 * Gives native code a static entry point for push registration, and declares the callbacks that
 * GCMIntentService invokes. Calls must come in order: the constructor stores the context and
 * creates the handler, initialize then sets the package and sender id, and only then do
 * registerDevice or unregisterDevice post a message for the handler to act on.
 */
package pushnotifications.nuroenginex;

import android.content.Context;
import android.os.Message;
import android.util.Log;

public class GCMPush
{
	// handler performing registration and unregistration
	static private GCMPushHandler		m_kHandler = null;
	
	// the context
	static private Context				m_kContext		= null;
	
	public GCMPush(Context kContext)
	{	
		m_kContext =  kContext;
		// Each new instance replaces the shared handler that the static methods use.
		m_kHandler = new GCMPushHandler(m_kContext );
	}
	
	// initalises values for the push notifications
	public static void initialize(String kSenderId)
	{
		CommonUtilities.PACKAGE		= m_kContext.getPackageName();
		CommonUtilities.SENDER_ID	= kSenderId;
	}
	
	public static void registerDevice()
	{
		// Nothing is sent while either value is an empty string.
		if("".equals(CommonUtilities.PACKAGE) || "".equals(CommonUtilities.SENDER_ID))
		{
			Log.e("NuroEngineX", "GCM PUsh not correctly initalized!!!");
			return;
		}
		
		//fire message register
		Message msg = new Message();
		msg.what = GCMPushHandler.RegisterMessage;
		// The handler runs the request on the looper it was created on.
		m_kHandler.sendMessage(msg);
	}
	
	public static void unregisterDevice()
	{
		if("".equals(CommonUtilities.PACKAGE) || "".equals(CommonUtilities.SENDER_ID))
		{
			Log.e("NuroEngineX", "GCM PUsh not correctly initalized!!!");
			return;
		}
		
		//fire messag unregister
		Message msg = new Message();
		msg.what = GCMPushHandler.UnregisterMessage;
		m_kHandler.sendMessage(msg);
	}
	
	public void onDestroy()
	{
		m_kHandler.onDestroy();
	}
	
	public static void clear()
    {
	}

	// native callbacks
    static public native void	nativeOnRegistered(String regId);
	static public native void 	nativeOnMessageReceived(String message);
	static public native void 	nativeOnRegisteredFailed();

}
