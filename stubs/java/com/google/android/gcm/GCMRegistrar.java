/*
 * Stand-in for the GCM client library's registrar (the library can't be had here): it checks the
 * device and the manifest, keeps the registration id in shared preferences, and asks PushServer,
 * the stand-in for Google's push server, to register and unregister.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar
{
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PROPERTY_REG_ID = "regId";

	public static void checkDevice(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	public static void checkManifest(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String permission = packageName + ".permission.C2D_MESSAGE";
		try
		{
			packageManager.getPermissionInfo(permission, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		if (packageManager.queryBroadcastReceivers(new Intent(ACTION_RECEIVE).setPackage(packageName), 0).isEmpty())
			throw new IllegalStateException("No receiver allowed to receive " + ACTION_RECEIVE);
	}

	public static String getRegistrationId(Context context)
	{
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId)
	{
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	public static boolean isRegisteredOnServer(Context context)
	{
		return preferences(context).getBoolean("onServer", false);
	}

	public static void register(Context context, String senderId)
	{
		PushServer.register(context, senderId);
	}

	public static void unregister(Context context)
	{
		PushServer.unregister(context);
	}

	/** The stand-in keeps no receiver or retry of its own, so there is nothing to let go. */
	public static void onDestroy(Context context) {}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
