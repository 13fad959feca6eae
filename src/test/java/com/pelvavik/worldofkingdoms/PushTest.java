/*
 * Checks GCM push through GCMPush, GCMIntentService and CommonUtilities, with PushServer giving
 * the expected registration ids and sending messages and deletion notices. Robolectric only
 * records the service that a registration or a message asks Android to start. runStartedService
 * therefore takes that intent and runs GCMIntentService with it, and Start.await waits for work
 * finishing on other threads. Each test reads the outcome from the engine log, the stored
 * registration id, the sent broadcasts, the "NuroEngineX" log or the posted notifications. While
 * Main is paused, messages arrive as notifications instead of engine calls.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import com.google.android.gcm.GCMRegistrar;
import com.pelvavik.AppPushNotifications;
import com.google.android.gcm.PushServer;
import pushnotifications.nuroenginex.CommonUtilities;
import pushnotifications.nuroenginex.GCMIntentService;
import pushnotifications.nuroenginex.GCMPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	/**
	 * The application whose started services, broadcasts and notifications the tests inspect.
	 */
	private final Application m_kApp = RuntimeEnvironment.getApplication();

	/** The host's part: Android starts the service that GCMReceiver asked for. */
	private void runStartedService() throws InterruptedException
	{
		// Waits up to 500 rounds of 10 ms for a started service to be recorded.
		Start.await(() -> shadowOf(m_kApp).peekNextStartedService() != null);
		Intent kIntent = shadowOf(m_kApp).getNextStartedService();
		// Creates the service with the recorded intent and delivers one start command (flags 0,
		// start id 1).
		Robolectric.buildService(GCMIntentService.class, kIntent).create().startCommand(0, 1);
	}

	/**
	 * Waits for the engine call, then asserts it with the whole engine log as the failure message,
	 * so a timeout shows what did arrive.
	 */
	private void awaitEngine(String kCall) throws InterruptedException
	{
		Start.await(() -> Start.engine().contains(kCall));
		assertTrue(Start.engine(), Start.engine().contains(kCall));
	}

	private String register(String kSenderId) throws InterruptedException
	{
		GCMPush.initialize(kSenderId);
		GCMPush.registerDevice();
		runStartedService();
		// The id the engine should receive, derived from the package name and the sender id.
		String kId = PushServer.registrationId(m_kApp.getPackageName(), kSenderId);
		awaitEngine("GCMPush.nativeOnRegistered(" + kId + ")");
		return kId;
	}

	@Test
	public void registeringAfterInitializeHandsTheEngineTheStoredId() throws InterruptedException
	{
		Start.start();
		String kId = register("123456789");
		// The same id is stored where GCMRegistrar reads it.
		assertEquals(kId, GCMRegistrar.getRegistrationId(m_kApp));
	}

	@Test
	public void registeringBeforeInitializeSendsNothing()
	{
		// With empty package and sender id the bridge counts as not initialized, so both calls
		// below must only log an error.
		CommonUtilities.PACKAGE = "";
		CommonUtilities.SENDER_ID = "";
		Start.start();
		GCMPush.registerDevice();
		GCMPush.unregisterDevice();
		ShadowLooper.idleMainLooper();
		// One error line for each call, and no broadcast sent.
		assertEquals(2, ShadowLog.getLogsForTag("NuroEngineX").stream().filter(kItem -> kItem.msg.contains("not correctly initalized")).count());
		assertTrue(shadowOf(m_kApp).getBroadcastIntents().isEmpty());
	}

	@Test
	public void unregisteringClearsTheStoredId() throws InterruptedException
	{
		Start.start();
		register("123456789");
		GCMPush.unregisterDevice();
		// Unregistering also goes through a started service.
		runStartedService();
		// onUnregistered ends with its display broadcast.
		Start.await(() -> shadowOf(m_kApp).getBroadcastIntents().stream().anyMatch(kIntent -> "From GCM: device successfully unregistered!".equals(kIntent.getStringExtra("message"))));
		// The stored id is cleared to an empty string.
		assertEquals("", GCMRegistrar.getRegistrationId(m_kApp));
		assertTrue(ShadowLog.getLogsForTag("NuroEngineX").stream().anyMatch(kItem -> kItem.msg.equals("Device unregistered")));
	}

	@Test
	public void messagesReachTheEngineInTheForegroundAndANotificationWhilePaused() throws InterruptedException
	{
		ActivityController<Main> kController = Start.start();
		PushServer.send(m_kApp, "Your army is ready");
		runStartedService();
		// While Main is in the foreground, the message text goes straight to the engine.
		awaitEngine("GCMPush.nativeOnMessageReceived(Your army is ready)");

		// Once Main is paused, the next message becomes a notification instead.
		kController.pause();
		PushServer.send(m_kApp, "The castle is under attack");
		runStartedService();
		Notification kNotification = awaitNotification();
		// The notification's title is the app name and its text the message; it uses
		// notification_icon and opens Main when tapped.
		assertEquals(AppPushNotifications.appName(), kNotification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The castle is under attack", kNotification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notification_icon, kNotification.getSmallIcon().getResId());
		assertEquals(Main.class.getName(), shadowOf(kNotification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deletedMessagesAreToldTheSameTwoWays() throws InterruptedException
	{
		ActivityController<Main> kController = Start.start();
		PushServer.sendDeletedMessages(m_kApp, 3);
		runStartedService();
		// The count of deleted messages reaches the engine inside the message text.
		awaitEngine("GCMPush.nativeOnMessageReceived(From GCM: server deleted 3 pending messages!)");

		kController.pause();
		PushServer.sendDeletedMessages(m_kApp, 4);
		runStartedService();
		// While paused, the same text with count 4 becomes the notification text.
		assertEquals("From GCM: server deleted 4 pending messages!", awaitNotification().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void aRefusedRegistrationFails() throws InterruptedException
	{
		Start.start();
		// A sender id that is not a project number is refused: the failure callback fires and no
		// id is stored.
		GCMPush.initialize("not-a-project-number");
		GCMPush.registerDevice();
		runStartedService();
		awaitEngine("GCMPush.nativeOnRegisteredFailed()");
		assertEquals("", GCMRegistrar.getRegistrationId(m_kApp));
	}

	@Test
	public void theDisplayBroadcastHoldsTheWakeLockOnlyWhilePrinting()
	{
		Start.start();
		CommonUtilities.displayMessage(m_kApp, "Hello");
		ShadowLooper.idleMainLooper();
		PowerManager.WakeLock kWakeLock = ShadowPowerManager.getLatestWakeLock();
		// The display broadcast's receiver holds the wake lock exactly once and has released it
		// afterwards.
		assertEquals(1, shadowOf(kWakeLock).getTimesHeld());
		assertFalse(kWakeLock.isHeld());
	}

	private Notification awaitNotification() throws InterruptedException
	{
		NotificationManager kManager = (NotificationManager)m_kApp.getSystemService(Context.NOTIFICATION_SERVICE);
		Start.await(() -> !shadowOf(kManager).getAllNotifications().isEmpty());
		// Returns the first notification posted.
		return shadowOf(kManager).getAllNotifications().get(0);
	}
}
