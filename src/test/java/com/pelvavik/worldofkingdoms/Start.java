package com.pelvavik.worldofkingdoms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, its host here: Main from its launcher intent through create,
 * start, resume and window focus, with the engine's stand-in library loaded, then paused, stopped
 * and destroyed, the log printed to stdout. The tests start Main the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;
		ActivityController<Main> kController = start();
		Log.i("Start", "Main is running, paused: " + Main.isPaused());
		kController.pause().stop().destroy();
	}

	static ActivityController<Main> start()
	{
		Context kContext = RuntimeEnvironment.getApplication();
		Intent kLaunch = kContext.getPackageManager().getLaunchIntentForPackage(kContext.getPackageName());
		ActivityController<Main> kController = Robolectric.buildActivity(Main.class, kLaunch);
		// The host's part: a device has a focused view when the activity is created.
		shadowOf(kController.get()).setCurrentFocus(new View(kController.get()));
		return kController.create().start().resume().visible().windowFocusChanged(true);
	}

	/** Runs the main thread's queue until the condition holds; other threads may answer late. */
	static void await(BooleanSupplier kCondition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !kCondition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	/** What the engine's native library logged, one call a line. */
	static String engine()
	{
		StringBuilder kLines = new StringBuilder();
		for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag("WorldOfKingdoms2"))
			kLines.append(kItem.msg).append('\n');
		return kLines.toString();
	}
}
