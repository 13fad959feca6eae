/*
 * Gives push-notification code its app-specific values through static accessors: the Main activity
 * class, the notification icon resource, a fixed display name, and Main's paused flag and context,
 * read fresh on each call.
 */
package com.pelvavik;

import android.content.Context;

import com.pelvavik.worldofkingdoms.Main;
import com.pelvavik.worldofkingdoms.R;

public class AppPushNotifications
{	
	public static Class<?> appClass()
	{
		return Main.class;
	}
	
	// --------------------------------------------------------------------------
	
	public static int appIcon()
	{
		return R.drawable.notification_icon;
	}
	
	// --------------------------------------------------------------------------
	
	public static String appName()
	{
		return "World of Kingdoms";
	}
	
	// --------------------------------------------------------------------------
	
	public static boolean appIsPaused()
	{
		// Reads a static flag that Main sets false in onCreate and onResume and true in onPause.
		return Main.isPaused();
	}
	
	// --------------------------------------------------------------------------
	
	public static Context context()
	{
		return Main.context();
	}
}
/* EOF */
