/*
 * Schedules local notifications through AlarmManager, each one delivered as a broadcast to
 * AlarmReceiver. All state is static and is set by the constructor, which must run before add or
 * clear is called and which cancels anything left from before. Each add keeps its PendingIntent so
 * clear can cancel every pending alarm and also remove the notifications already shown.
 */
package notifications.nuroenginex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Vector;

public class NotificationsAndroid
{
	static private Activity  				            ms_kActivity = null;
	static private Class<?>								ms_kMainActivityClass = null;
	static private Vector<PendingIntent>	            ms_kItems = new Vector<PendingIntent>();
	static private int						            ms_nBadgeCount = 0;
	static private int                                  ms_nIconResourceId = 0;
	
	public NotificationsAndroid( Activity kActivity, int nIconResourceId, Class<?> kMainActivityClass)
	{
		ms_kActivity = kActivity;
		ms_nIconResourceId = nIconResourceId;
		ms_kMainActivityClass = kMainActivityClass;
		clear();
	}

	public void destroy()
	{
	}

	public static void add( String kMessage, String kSound, String kTime )
	{
		Calendar kCalendar = Calendar.getInstance();
		float fTime = 0;

		// The delay is in seconds and is cut to whole seconds: "90.7" schedules the alarm 90
		// seconds from now. Text that is not a number throws here.
		fTime = Float.parseFloat( kTime );
		kCalendar.add( Calendar.SECOND, ( int )( fTime ) );
		
		Log.d("NuroEngineX", "Notification '" + kMessage + "' is due '" + kCalendar.getTime().toLocaleString() + "'");
		
		PackageManager kPackageManager = ms_kActivity.getPackageManager();
		String kApplicationName = ( String )kPackageManager.getApplicationLabel(ms_kActivity.getApplication().getApplicationInfo());

		Intent kAlarmIntent = new Intent( ms_kActivity, AlarmReceiver.class ); 
		kAlarmIntent.putExtra ("icon", ms_nIconResourceId);
		kAlarmIntent.putExtra ("alarm_notify", kApplicationName);
		kAlarmIntent.putExtra ("alarm_title", kApplicationName);
		// The due time is added to the message, so the notification shows when it was scheduled
		// for.
		kAlarmIntent.putExtra ("alarm_message", kMessage + " " + kCalendar.getTime().toLocaleString() );
		// The count before the increment becomes the notification id: the first add after clear
		// uses 0, the next uses 1.
		kAlarmIntent.putExtra ("alarm_id", ms_nBadgeCount);
		
		Intent mainIntent = new Intent(ms_kActivity, ms_kMainActivityClass );
		kAlarmIntent.putExtra("intent", mainIntent);
		
		ms_nBadgeCount++;
		// Each alarm gets its own request code, so FLAG_UPDATE_CURRENT cannot overwrite the extras
		// of an earlier, still pending alarm.
		PendingIntent kSender = PendingIntent.getBroadcast( ms_kActivity, 192837+ms_nBadgeCount, kAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		
		// Kept only so clear can cancel the alarm later.
		ms_kItems.add( kSender );		

		AlarmManager kAlarmManager = ( AlarmManager )ms_kActivity.getSystemService( Context.ALARM_SERVICE );
		// RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
		kAlarmManager.set( AlarmManager.RTC_WAKEUP, kCalendar.getTimeInMillis(), kSender );
	}
	
	public static void schedule() {}

	public static void clear()
	{		
		AlarmManager kAlarmManager = ( AlarmManager )ms_kActivity.getSystemService( Context.ALARM_SERVICE );
		for ( int x = 0; x < ms_kItems.size(); x++ )
		{
			kAlarmManager.cancel( ms_kItems.elementAt(x) );
		}
		
		// Resetting the count makes ids and request codes start again from the first values.
		ms_nBadgeCount = 0;
		ms_kItems.clear();

		// Cancels all the notifications that are active on the device
		NotificationManager kNotificationManager = ( NotificationManager )ms_kActivity.getSystemService( Context.NOTIFICATION_SERVICE );
		kNotificationManager.cancelAll();
	}	
}
