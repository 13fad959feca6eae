/*
 * Opens a URL by sending an ACTION_VIEW intent through a static Context that the constructor
 * stores. It first rejects empty strings and strings that contain none of the texts http, https or
 * mailto.
 */
package devices.NuroEngineX;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/* --------------------------------------------------------------------------
 * Starting point to open an Url given
 * --------------------------------------------------------------------------
 */
public class OpenUrl
{
	/**
	 * Shared by all instances; each construction overwrites it, and open fails if no instance was
	 * ever created.
	 */
	private static Context ms_kContext = null;
	
	// --------------------------------------------------------------------------
	
	public OpenUrl(Context kContext)
	{
		ms_kContext = kContext;
	}
	
	// --------------------------------------------------------------------------
	
	public static void open(String kUrl)
	{
		// kUrl must not be null, since length() is called on it directly.
		if(kUrl.length() == 0)
		{
			Log.e("NuroEngineX", "OpenUrl::open: No url given!");
		}
		else if(!kUrl.contains("http") && !kUrl.contains("https") && !kUrl.contains("mailto"))
		{
			Log.e("NuroEngineX", "OpenUrl::open: Url must contain either 'http', 'https' or 'mailto'! Url was '" + kUrl + "'");
		}
		else
		{
			Intent kBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(kUrl));
			ms_kContext.startActivity(kBrowserIntent);
		}
	}
}
/* EOF */
