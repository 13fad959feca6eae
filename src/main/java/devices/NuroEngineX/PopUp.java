/*
 * Keeps one activity in a static field shared by all instances: each new PopUp replaces it, and
 * destroy on any instance clears it for every one.
 */
package devices.NuroEngineX;

import android.app.Activity;

/* --------------------------------------------------------------------------
 * Holds the activity that pop-ups are shown over, until destroy
 * --------------------------------------------------------------------------
 */
public class PopUp
{
	private static Activity ms_kActivity = null;
	
	// --------------------------------------------------------------------------
	
	public PopUp(Activity kActivity)
	{
		ms_kActivity = kActivity;
	}
	
	// --------------------------------------------------------------------------
	
	public void destroy()
	{
		ms_kActivity = null;
	}
}
/* EOF */
