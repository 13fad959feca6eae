/*
 * Keeps at most one static wake lock for the whole process: acquire releases any earlier lock
 * before taking a new one.
 */
package pushnotifications.nuroenginex;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock between acquire and release.
 */
public abstract class WakeLocker
{
	private static PowerManager.WakeLock ms_kWakeLock;

	public static void acquire(Context kContext)
	{
		release();

		PowerManager kPowerManager = (PowerManager)kContext.getSystemService(Context.POWER_SERVICE);
		// A full lock with wake-up: the screen turns on bright and stays on briefly after release.
		ms_kWakeLock = kPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "NuroEngineX:WakeLock");
		ms_kWakeLock.acquire();
	}

	public static void release()
	{
		if (ms_kWakeLock != null)
			ms_kWakeLock.release();
		ms_kWakeLock = null;
	}
}
