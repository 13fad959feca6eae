/*
 * Receives callbacks from the GCM library's base service and passes each outcome on to native code
 * through the native methods of GCMPush. Every event is first echoed through
 * CommonUtilities.displayMessage. Incoming and deleted-message texts then take one of two paths.
 * If the app is paused or has no context, they become a status-bar notification. Otherwise they go
 * straight to native code. Registration success and errors are reported to native code as well.
 */
package pushnotifications.nuroenginex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pelvavik.AppPushNotifications;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String     TAG   = "NuroEngineX";
  
    public GCMIntentService() 
    {
      // The sender id is read once, when the service is built, so later changes to
      // CommonUtilities.SENDER_ID reach only services created afterwards.
      super(CommonUtilities.SENDER_ID);
    }
  
    @Override
    protected void onRegistered(Context context, String registrationId) 
    {
      Log.i(TAG, "Device registered: regId = " + registrationId);
      
      CommonUtilities.displayMessage(context, "Your device registred with GCM");
      // Hands the new registration id to native code.
      GCMPush.nativeOnRegistered(registrationId);
    }
  
    @Override
    protected void onUnregistered(Context context, String registrationId) {
      Log.i(TAG, "Device unregistered");
      CommonUtilities.displayMessage(context, "From GCM: device successfully unregistered!");
    }
  
    @Override
    protected void onMessage(Context context, Intent intent) 
    {
      Log.i(TAG, "Received message");
      // The text comes from the "message" extra, and the same string is used for display, the
      // notification or the native call.
      String message = intent.getExtras().getString("message");
      
      Log.d(TAG, "GCMintentService::onMessage : " + intent.getExtras());
      
      CommonUtilities.displayMessage(context, message);
      
      // notify unless the app is running in foreground and no activity is paused
      if (AppPushNotifications.appIsPaused() || AppPushNotifications.context() == null) 
      {
          generateNotification(context, message);
      } 
      else
      {
    	  // In the foreground the text goes to native code, and no notification is shown.
    	  GCMPush.nativeOnMessageReceived(message);
      }

    }
  
    @Override
    protected void onDeletedMessages(Context context, int total) {
      Log.i(TAG, "Received deleted messages notification");
      // For example, a total of 3 gives "From GCM: server deleted 3 pending messages!".
      String message = String.format("From GCM: server deleted %1$d pending messages!", total);
      CommonUtilities.displayMessage(context, message);
      // notify unless the app is running in foreground and no activity is paused
      if (AppPushNotifications.appIsPaused() || AppPushNotifications.context() == null) 
      {
          generateNotification(context, message);
      } 
      else
      {
    	  GCMPush.nativeOnMessageReceived(message);
      }
    }
  
    @Override
    public void onError(Context context, String errorId) {
      Log.e(TAG, "GCMIntentSerice::onError : Received error: " + errorId);
      CommonUtilities.displayMessage(context, String.format("From GCM: error (%1$s).", errorId));
      
      // Every non-recoverable error is reported to native code as a failed registration.
      GCMPush.nativeOnRegisteredFailed();
    }
  
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
      Log
      .e(TAG, "Received recoverable error: " + errorId);
      CommonUtilities.displayMessage(context, String.format("From GCM: recoverable error (%1$s).", errorId));
      
      // The base class's return value decides whether the library retries.
      return super.onRecoverableError(context, errorId);
    }
  
    /**
	* Issues a notification to inform the user that server has sent a message.
	*/
	private static void generateNotification(Context kContext, String kMessage)
    {
        long lCurrentTime   = System.currentTimeMillis();

        Intent kNotificationIntent = new Intent(kContext, AppPushNotifications.appClass());
        
        // The flag value 1 lets the launched activity tell that it was opened from a notification.
        kNotificationIntent.putExtra("isCalledByNotification", 1);
        
        // If the app activity is already on top, it is reused rather than started again, and any
        // activities above it are cleared.
        kNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // The pending intent can be used only once, with request code 0.
        PendingIntent kIntent = PendingIntent.getActivity(kContext, 0, kNotificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        
        Notification.Builder kBuilder = new Notification.Builder(kContext);
		
        kBuilder
            .setContentIntent(kIntent)
            .setSmallIcon(AppPushNotifications.appIcon())
            .setWhen(lCurrentTime)
            .setAutoCancel(true)
            .setContentTitle(AppPushNotifications.appName())
            .setContentText(kMessage);

        Notification kNotification = kBuilder.getNotification();
        
        NotificationManager kNotificationManager = (NotificationManager)kContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each notification replace the previous one instead of stacking.
        kNotificationManager.notify(0, kNotification);
        
  }
  
}
