/*
 * Logs, while registered, whether each connectivity broadcast reports a network. register and
 * unregister add and remove the one receiver on the held activity, so they need to come in pairs
 * and before destroy, which drops that activity.
 */
package devices.NuroEngineX;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/* --------------------------------------------------------------------------
 * Listens for connectivity changes between register and unregister and logs
 * the connection state it is told of
 * --------------------------------------------------------------------------
 */
public class InternetConnection
{
	private Activity m_kActivity = null;
	
	private final BroadcastReceiver m_kReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context kContext, Intent kIntent)
		{
			// The extra is true only when no network is left, so a broadcast without it counts as
			// connected.
			boolean bConnected = !kIntent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			Log.i("NuroEngineX", "InternetConnection: " + (bConnected ? "connected" : "not connected"));
		}
	};
	
	// --------------------------------------------------------------------------
	
	public InternetConnection(Activity kActivity)
	{
		m_kActivity = kActivity;
	}
	
	// --------------------------------------------------------------------------
	
	public void register()
	{
		m_kActivity.registerReceiver(m_kReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	// --------------------------------------------------------------------------
	
	public void unregister()
	{
		// Android throws IllegalArgumentException for a receiver that is not registered, so this
		// needs a register before it.
		m_kActivity.unregisterReceiver(m_kReceiver);
	}
	
	// --------------------------------------------------------------------------
	
	public void destroy()
	{
		// After this, register and unregister throw NullPointerException.
		m_kActivity = null;
	}
}
/* EOF */
