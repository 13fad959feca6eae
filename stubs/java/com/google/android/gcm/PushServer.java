/*
 * Stand-in for Google's GCM push server (not reachable here). It answers registrations with the
 * REGISTRATION broadcast a server sends, issuing an id computed from the package and the sender id,
 * and delivers messages as the RECEIVE broadcast.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushServer
{
	/** Sender ids are project numbers: anything else is refused as INVALID_SENDER. */
	static void register(Context context, String senderId)
	{
		Intent answer = toApp(context, GCMRegistrar.ACTION_REGISTRATION);
		if (senderId == null || !senderId.matches("\\d+"))
			answer.putExtra("error", "INVALID_SENDER");
		else
			answer.putExtra("registration_id", registrationId(context.getPackageName(), senderId));
		context.sendBroadcast(answer);
	}

	static void unregister(Context context)
	{
		context.sendBroadcast(toApp(context, GCMRegistrar.ACTION_REGISTRATION).putExtra("unregistered", context.getPackageName()));
	}

	public static void send(Context context, String message)
	{
		context.sendBroadcast(toApp(context, GCMRegistrar.ACTION_RECEIVE).putExtra("message", message));
	}

	public static void sendDeletedMessages(Context context, int total)
	{
		context.sendBroadcast(toApp(context, GCMRegistrar.ACTION_RECEIVE)
				.putExtra("message_type", "deleted_messages").putExtra("total_deleted", String.valueOf(total)));
	}

	public static String registrationId(String packageName, String senderId)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((packageName + ":" + senderId).getBytes(StandardCharsets.UTF_8));
			return "APA91b" + new BigInteger(1, digest).toString(36);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Intent toApp(Context context, String action)
	{
		return new Intent(action).setPackage(context.getPackageName()).addCategory(context.getPackageName());
	}
}
