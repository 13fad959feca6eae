/*
 * Static entry points that turn calls into Messages for one shared ChartBoostHandler, so the SDK
 * work runs on the handler's thread. The constructor must run first, because every static method
 * dereferences ms_kHandler and throws NullPointerException while it is null. Lifecycle methods
 * call the handler directly instead of queuing.
 */
package ChartBoost.NuroEngineX;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ChartBoostIntegration {

	private static ChartBoostHandler ms_kHandler = null;
	
    public ChartBoostIntegration(Activity lactivity)
    {
    	ms_kHandler = new ChartBoostHandler(lactivity);    
    }
    
	public static void Initialize(String AppID, String AppSignature)
	{
		Message msg = new Message();
		msg.what = ChartBoostHandler.Initialize;
		
		// Order matters: ChartBoostHandler reads index 0 as the app ID and index 1 as the
		// signature.
		List<String> l = new ArrayList<String>();
		l.add(AppID);
		l.add(AppSignature);
		
		msg.obj = l;
		ms_kHandler.sendMessage(msg);
	}
	
    public static void showMoreApps() 
    {
    	Message msg = new Message();
    	msg.what = ChartBoostHandler.ShowMoreApps;
    
    	ms_kHandler.sendMessage(msg);
	}
    
    public static void showInterstital() 
    {
    	Message msg = new Message();
    	msg.what = ChartBoostHandler.ShowInterstital;
    
    	ms_kHandler.sendMessage(msg);
	}
	
	public void onStop() 
	{
		ms_kHandler.onStop();
	}
	
    public boolean onBackPressed() 
    {
    	return ms_kHandler.onBackPressed();
    }
    
	public void onDestroy() 
	{
		ms_kHandler.onDestroy();
	}

}
