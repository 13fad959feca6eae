/*
 * Drives the Chartboost ad SDK on the thread whose Looper created this handler.
 * ChartBoostIntegration posts Message codes, and handleMessage dispatches them. initalize must run
 * before showMoreApps or showInterstital do anything, since both skip silently while m_kChartBoost
 * is null. The activity sits in a static field, so the activity given to the last constructed
 * handler is the one every instance uses. onStop, onDestroy and onBackPressed are called directly,
 * not through messages.
 */
package ChartBoost.NuroEngineX;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import java.util.List;

public class ChartBoostHandler extends Handler 
{    
	/**
	 * Message.what codes; ChartBoostIntegration builds its messages with these same constants.
	 */
	public static final int Initialize = 0;
	public static final int ShowMoreApps = 1;
	public static final int ShowInterstital = 2;
	private static Activity m_kActivity = null;
	private Chartboost m_kChartBoost;
	
	public ChartBoostHandler(Activity lactivity)
	{
		m_kActivity = lactivity;
	}
	
    @Override
    public void handleMessage(Message lmsg) 
    {
    	// react based on the message identifier
    	switch(lmsg.what) 
    	{	
    		case Initialize:
    			// The sender must put the app ID at index 0 and the signature at index 1; a list
    			// shorter than two throws IndexOutOfBoundsException here.
    			List<String> kStrings = (List<String>) lmsg.obj;
	    		String AppID = kStrings.get(0);
	    		String AppSignature = kStrings.get(1);
	    		initalize(AppID, AppSignature);
	    		break;
	    	
    		case ShowMoreApps:
	    		showMoreApps();
				break;
			
    		case ShowInterstital:
	    		showInterstital();
				break;
			
    		default:
    			break;
    	}
    }
    
    public void initalize(String AppID, String AppSignature)
    {
    	System.out.println("initalize");
    	if( m_kActivity == null)
			logError();
    	else
		{
    		m_kChartBoost = Chartboost.sharedChartboost();
		
			m_kChartBoost.getPreferences().setLoggingLevel(CBLogging.Level.ALL);
			// onCreate, onStart and startSession run in that order against the stored activity,
			// with null as the fourth argument.
			m_kChartBoost.onCreate(m_kActivity,
					AppID,
					AppSignature,
					null);
			
			m_kChartBoost.onStart(m_kActivity);
			m_kChartBoost.startSession();
		}
    }
    
	public void showMoreApps()
	{
		if( m_kActivity == null)
			logError();
		else if( m_kChartBoost != null )
		{
			m_kChartBoost.showMoreApps();
		}
	}
	
	public void showInterstital()
	{
		if( m_kActivity == null)
			logError();
		else if( m_kChartBoost != null )
		{
			// The interstitial is cached and then shown in the same call, each time a
			// ShowInterstital message arrives.
			m_kChartBoost.cacheInterstitial();
			m_kChartBoost.showInterstitial();
		}
	}
	
	public void onStop()
	{
		if( m_kChartBoost == null)
		{
			Log.e("ChartBoostHandler::onStop", "Chartboost not set.");
		}
		else if( m_kActivity == null)
			logError();
		else
			m_kChartBoost.onStop(m_kActivity);
	}
	
	public void onDestroy()
	{
		if( m_kChartBoost != null && m_kActivity != null)
			m_kChartBoost.onDestroy(m_kActivity);
	}
	
    public boolean onBackPressed() 
    {
    	// Returns false while Chartboost has not been initialized; otherwise the SDK's own answer
    	// is passed through.
    	if( m_kChartBoost == null )
    		return false;
    
        return m_kChartBoost.onBackPressed();
    }
	
	private void logError()
	{
		Log.e("ChartBoostHandler", "Activity not set. Create an instance of ChartBoost first!");
	}

}
