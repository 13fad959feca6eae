/*
 * Robolectric tests for device services reached through static entry points on a started Main
 * activity: scheduled notifications, opening URLs, sharing and device info. Apps that handle an
 * intent are faked by registering activities and intent filters with the shadow package manager,
 * and started activities are read back from the shadow activity.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import AppBase.NuroEngineX.Device;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import devices.NuroEngineX.OpenUrl;
import devices.NuroEngineX.Social;
import notifications.nuroenginex.NotificationsAndroid;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest
{
	@Test
	public void notificationsAreScheduledFiredAndCleared() throws Exception
	{
		Main kMain = Start.start().get();
		ShadowAlarmManager kAlarms = shadowOf((AlarmManager)kMain.getSystemService(Context.ALARM_SERVICE));
		NotificationManager kNotifications = (NotificationManager)kMain.getSystemService(Context.NOTIFICATION_SERVICE);
		long lNow = System.currentTimeMillis();
		// Delays are passed as strings of seconds, here 2.9 and 60.
		NotificationsAndroid.add("Your harvest is in", "", "2.9");
		NotificationsAndroid.add("Your army is ready", "", "60");

		List<ShadowAlarmManager.ScheduledAlarm> kScheduled = kAlarms.getScheduledAlarms();
		assertEquals(2, kScheduled.size());
		// The third argument is a tolerance: the first alarm must fire between 1001 and 2999 ms
		// after lNow, which accepts 2.9 s whether cut to 2 s or kept, plus timing slack.
		assertEquals(2000, kScheduled.get(0).getTriggerAtMs() - lNow, 999);
		assertEquals(60000, kScheduled.get(1).getTriggerAtMs() - lNow, 999);

		// Sending the alarm's PendingIntent by hand fires it at once; idling the looper lets the
		// work it starts show notification 0.
		kScheduled.get(0).operation.send();
		ShadowLooper.idleMainLooper();
		Notification kShown = shadowOf(kNotifications).getNotification(0);
		assertEquals("World of Kingdoms", kShown.extras.getString(Notification.EXTRA_TITLE));
		// The shown text must start with the message and a space; what follows is left unchecked.
		assertTrue(kShown.extras.getString(Notification.EXTRA_TEXT).startsWith("Your harvest is in "));
		assertEquals(R.drawable.notification_icon, kShown.getSmallIcon().getResId());
		assertEquals(Main.class.getName(), shadowOf(kShown.contentIntent).getSavedIntent().getComponent().getClassName());
		// Each shown notification opens the game when tapped, one after the other.
		kScheduled.get(1).operation.send();
		ShadowLooper.idleMainLooper();
		kShown.contentIntent.send();
		shadowOf(kNotifications).getNotification(1).contentIntent.send();

		// clear must cancel the pending alarms and remove the notifications already shown.
		NotificationsAndroid.clear();
		assertTrue(kAlarms.getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(kNotifications).getAllNotifications().isEmpty());
	}

	@Test
	public void onlyHttpAndMailtoUrlsAreOpened()
	{
		Main kMain = Start.start().get();
		// Empty and market: URLs start nothing.
		OpenUrl.open("");
		OpenUrl.open("market://details");
		assertNull(shadowOf(kMain).getNextStartedActivity());

		OpenUrl.open("http://example.com/kingdoms");
		OpenUrl.open("mailto:support@example.com");
		// getNextStartedActivity returns the latest start first, so mailto comes back before http.
		assertEquals(Uri.parse("mailto:support@example.com"), shadowOf(kMain).getNextStartedActivity().getData());
		Intent kBrowser = shadowOf(kMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, kBrowser.getAction());
		assertEquals(Uri.parse("http://example.com/kingdoms"), kBrowser.getData());
	}

	@Test
	public void sharingWithoutAppsStartsNothingButTheChooser()
	{
		Main kMain = Start.start().get();
		// With no handlers installed every availability check is false.
		assertFalse(Social.isAvailable() || Social.isSmsAvailable() || Social.isEmailAvailable() || Social.isWhatsAppAvailable());
		Social.shareSms("Join my kingdom");
		Social.shareEmail("Kingdoms", "Join my kingdom");
		assertNull(shadowOf(kMain).getNextStartedActivity());
		Social.shareWhatsApp("Join my kingdom");
		// The third share reports through a toast instead of starting anything.
		assertEquals("WhatsApp not available.", ShadowToast.getTextOfLatestToast());

		Social.share("Join my kingdom");
		// Even with nothing installed, share starts a chooser wrapping the text.
		Intent kChooser = shadowOf(kMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, kChooser.getAction());
		assertEquals("Join my kingdom", kChooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharingGoesToTheInstalledApps()
	{
		Main kMain = Start.start().get();
		// One fake handler per channel: an SMS-type VIEW, a mailto SENDTO and a plain-text SEND;
		// the package install makes the package check pass.
		installActivity("messaging", filter(Intent.ACTION_VIEW, "vnd.android-dir/mms-sms"));
		installActivity("mail", scheme(Intent.ACTION_SENDTO, "mailto"));
		installActivity("notes", filter(Intent.ACTION_SEND, "text/plain"));
		PackageInfo kWhatsApp = new PackageInfo();
		kWhatsApp.packageName = "com.whatsapp";
		shadowOf(kMain.getPackageManager()).installPackage(kWhatsApp);
		assertTrue(Social.isAvailable() && Social.isSmsAvailable() && Social.isEmailAvailable() && Social.isWhatsAppAvailable());

		Social.shareSms("Join my kingdom");
		assertEquals("Join my kingdom", shadowOf(kMain).getNextStartedActivity().getStringExtra("sms_body"));
		Social.shareEmail("Kingdoms", "Join my kingdom");
		// Email and the package-targeted share arrive wrapped in a chooser, so their fields are
		// read from the inner EXTRA_INTENT.
		assertEquals("Kingdoms", shadowOf(kMain).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
		Social.shareWhatsApp("Join my kingdom");
		assertEquals("com.whatsapp", shadowOf(kMain).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
	}

	@Test
	public void smsFallsBackToAnSmsUriWhereSomethingHandlesIt()
	{
		Main kMain = Start.start().get();
		installActivity("hangouts", scheme(Intent.ACTION_VIEW, "sms"));
		// A handler for the sms: scheme alone does not make isSmsAvailable true.
		assertFalse(Social.isSmsAvailable());

		Social.shareSms("Join my kingdom");
		Intent kStarted = shadowOf(kMain).getNextStartedActivity();
		// shareSms falls back to an sms: URI intent carrying the body when something resolves it.
		assertEquals("sms", kStarted.getData().getScheme());
		assertEquals("Join my kingdom", kStarted.getStringExtra("sms_body"));
	}

	@Test
	public void deviceInfoFollowsTheDeviceAndItsLocale()
	{
		// The default locale is process-wide, so it is restored in finally even if an assertion
		// fails, leaving other tests unaffected.
		Locale kDefault = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.CANADA_FRENCH);
			// Language and country follow Locale.getDefault: CANADA_FRENCH gives fr and CA.
			assertEquals("fr", Device.systemLanguage());
			assertEquals("CA", Device.country());
		}
		finally
		{
			Locale.setDefault(kDefault);
		}
		// Model and OS string are compared with the Build values of the test runtime.
		assertEquals(Build.MODEL, Device.model());
		assertEquals("Android " + Build.VERSION.RELEASE, Device.operatingSystem());
		assertEquals(35, Device.apiLevel());
	}

	private static IntentFilter filter(String kAction, String kType)
	{
		// IntentFilter.create throws a RuntimeException for a malformed MIME type.
		return IntentFilter.create(kAction, kType);
	}

	private static IntentFilter scheme(String kAction, String kScheme)
	{
		IntentFilter kFilter = new IntentFilter(kAction);
		kFilter.addDataScheme(kScheme);
		return kFilter;
	}

	private static void installActivity(String kName, IntentFilter kFilter)
	{
		// Implicit activity starts only match filters with CATEGORY_DEFAULT, so it is added when
		// missing.
		if (!kFilter.hasCategory(Intent.CATEGORY_DEFAULT))
			kFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Each fake app gets its own package and activity class built from kName.
		ComponentName kComponent = new ComponentName("com.example." + kName, "com.example." + kName + ".Main");
		ShadowPackageManager kPackages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		kPackages.addActivityIfNotPresent(kComponent);
		kPackages.addIntentFilterForActivity(kComponent, kFilter);
	}
}
