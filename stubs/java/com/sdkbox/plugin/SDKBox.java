/*
 * Stand-in for the SDKBox plug-in framework with no plug-in configured: the lifecycle calls have
 * nothing to pass on, and the back press and activity results are never claimed.
 */
package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;

public class SDKBox
{
	public static void init(Activity activity) {}

	public static void onStart() {}

	public static void onStop() {}

	public static void onPause() {}

	public static void onResume() {}

	public static boolean onBackPressed()
	{
		return false;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
