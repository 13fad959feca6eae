package AppRater.NuroEngineX;

import android.app.Activity;

/* --------------------------------------------------------------------------
 * Holds the activity that the app rater is shown over
 * --------------------------------------------------------------------------
 */
public class AppRater_2
{
	private static Activity ms_kActivity = null;
	
	// --------------------------------------------------------------------------
	
	public AppRater_2(Activity kActivity)
	{
		ms_kActivity = kActivity;
	}
}
/* EOF */
