package pushnotifications.nuroenginex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public class GCMPushHandler extends Handler
{
	public final static int RegisterMessage = 0;
	public final static int UnregisterMessage = 1;
	
	/**
	 * Empty means the device has no GCM registration id yet.
	 */
	public static String m_kRegistrationId = "";
	//the context
	private static Context m_kContext;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	
	
	/******************** GCM *********************/
	private final BroadcastReceiver mHandleMessageReceiver = 
	    new BroadcastReceiver() { 
	      // The wake lock is held only around the print and is released before returning.
	      @Override
	      public void onReceive(Context context, Intent intent) {
	 
	        String newMessage = intent.getExtras().getString("message");
	        
	        // Waking up mobile if it is sleeping
	        WakeLocker.acquire(m_kContext.getApplicationContext());
	        
	        // Printing received message
	        System.out.println("New GCM Message: " + newMessage);
	         
	        // Releasing wake lock
	        WakeLocker.release();
	      }
	    };
	 
	    

	// Constructor
	public GCMPushHandler(Context kContext)
	{	
		// The context is static and shared by every handler. checkDevice and checkManifest below
		// throw if GCM cannot run, so construction stops there.
		m_kContext =  kContext;
		
		// Make sure the device has the proper dependencies.
	    GCMRegistrar.checkDevice(m_kContext);
	    // Make sure the manifest permissions was properly set
	    GCMRegistrar.checkManifest(m_kContext);

		// listen for GCM messages
		m_kContext.registerReceiver(
    		mHandleMessageReceiver,
    		new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION)
		);
		
		// Get GCM registration id
	    m_kRegistrationId = GCMRegistrar.getRegistrationId(m_kContext);
	    
	    // Check for a Google account on the device
	    if (!deviceHasGoogleAccount(m_kContext)) 
	    {
	        // device doesn't have any account on it,
	        // GCM is not supported.
	    	System.out.println("Kein Google account auf dem Gerät registriert. GCM wird nicht unterstützt.");
	    }
	    
	    // regid is empty
	    if(m_kRegistrationId.equals("")) {
	    	Log.d("NuroEngineX", "device registration id: \n\n" + "not registered" + "\n");
	    }
	    
	    // Only logs the status; registration starts separately through RegisterMessage.
	    if (GCMRegistrar.isRegisteredOnServer(m_kContext)) 
	    {
	        Log.d("NuroEngineX", "Already registered with GCM");
	    } 
	    else
	    {
	    	Log.d("NuroEngineX", "NOT YET registered with GCM");
	    }
	    
	    
	}
	
	
	@Override
	public void handleMessage(Message kMessage)
	{
		// Any other message code is ignored.
		switch(kMessage.what)
		{
			case RegisterMessage:
				register();
				break;
			case UnregisterMessage:
				unregister();
				break;
		}
	}
	
	/******************** GCM *********************/
	// register device to GCM
	private void register()
	{
	    // register with the configured sender id
	    GCMRegistrar.register(m_kContext, CommonUtilities.SENDER_ID);
	      
	}
	
	// unregister device to GCM
	private void unregister()
	{
		// Set asynchronous
		 mRegisterTask = new AsyncTask<Void, Void, Void>() {
		        
		        @Override
		        protected Void doInBackground(Void... params) {
		            // Runs off the calling thread; the outcome arrives later through
		            // GCMIntentService.onUnregistered.
		            GCMRegistrar.unregister(m_kContext);
		            return null;
		        }
		 
		        @Override
		        protected void onPostExecute(Void result) {
		            // Cleared when done so the finished task is not kept.
		            mRegisterTask = null;
		        }
		 
		    };
		    
		    // execute AsyncTask
	        mRegisterTask.execute(null, null, null);
	}
	  
	  
    /**
     * Call once per constructed handler: unregistering a receiver that is not registered throws.
     */
    protected void onDestroy() 
    {
        // Unregister receiver
        m_kContext.unregisterReceiver(mHandleMessageReceiver);
        GCMRegistrar.onDestroy(m_kContext);
    }
	
    /**
     * Check if there is an available account
     * on the device for GCM.
     */
    private boolean deviceHasGoogleAccount(Context rkContext)
    {
        AccountManager kAccMngr = AccountManager.get(rkContext);
        Account[] kAccArray = kAccMngr.getAccountsByType("com.google");
        // True when at least one Google account exists; the constructor only logs the result.
        return kAccArray.length >= 1;
    }
    
}
