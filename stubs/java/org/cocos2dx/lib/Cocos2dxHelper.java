/*
 * Stand-in for the Cocos2d-x engine's audio calls (the engine is not rebuilt here): each logs
 * what the engine would do, so a run shows when engine audio pauses and resumes.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper
{
	private static final String TAG = "Cocos2dxHelper";

	public static void pauseBackgroundMusic()
	{
		Log.d(TAG, "background music paused");
	}

	public static void pauseAllEffects()
	{
		Log.d(TAG, "all effects paused");
	}

	public static void resumeBackgroundMusic()
	{
		Log.d(TAG, "background music resumed");
	}

	public static void resumeAllEffects()
	{
		Log.d(TAG, "all effects resumed");
	}
}
