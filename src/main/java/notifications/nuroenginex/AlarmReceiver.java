/*
 * Turns an alarm broadcast into a status-bar notification. It reads the title, message, icon, id
 * and the activity Intent that NotificationsAndroid.add put in the extras. Tapping the
 * notification opens that activity, and the notification clears itself once tapped.
 */
package notifications.nuroenginex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     *
     * Display the notification message
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            // All of these extras are required; a missing Bundle or intent ends in the catch block
            // below, not in a notification.
            Bundle pack                 = intent.getExtras();

            String message              = pack.getString ("alarm_message");
            int    icon                 = pack.getInt    ("icon");
            int    alarm_id             = pack.getInt    ("alarm_id");
            String alarmTitle           = pack.getString ("alarm_title");

            // Opens the main activity when tapped. SINGLE_TOP reuses it if it is already on top
            // instead of starting a new copy. alarm_id as the request code gives each notification
            // its own one-shot tap action.
            Intent notificationIntent   = (Intent) pack.get  ("intent");
            notificationIntent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pi            = PendingIntent.getActivity (context, alarm_id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationManager nm      = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder    = new Notification.Builder(context) ;

            // The notification is stamped with the time the alarm fired, not the time it was
            // scheduled.
            long when = System.currentTimeMillis();

            builder.setContentIntent (pi            )
            .setSmallIcon           (icon           )
            .setWhen                (when           )
            .setAutoCancel          (true           )
                    .setContentTitle(alarmTitle     )
                    .setContentText (message        )
        

           ;
            // getNotification builds the notification from the builder's settings.
            Notification notification = builder.getNotification();
            // alarm_id doubles as the notification id, so a later alarm with the same id replaces
            // the one shown.
            nm.notify(alarm_id, notification );
            Log.d("NuroEngineX", "Got a notification! " + message );
          

        } catch(Exception e)
        {
            // Any failure while building or posting is shown as a short toast, and no notification
            // appears.
            Toast.makeText(context, "There was an error somewhere, should be a notification from :(", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }

    }
}
