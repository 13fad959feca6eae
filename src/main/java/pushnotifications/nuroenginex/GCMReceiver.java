package pushnotifications.nuroenginex;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver 
{
	  // names the service that handles GCM intents
	  @Override
	  protected String getGCMIntentServiceClassName(Context context) 
	  {
		  // Must name the service class exactly, or GCM intents reach no service.
		  return "pushnotifications.nuroenginex.GCMIntentService"; 
	  }
}
