/*
 * Shares text through other apps with implicit intents: plain-text share, SMS, email and WhatsApp,
 * each launched through a static Context that the constructor stores. Most share methods first
 * test availability. They either ask the package manager which activities would handle the intent
 * or, for WhatsApp, look up the installed package, and they log an error when the test fails. SMS
 * falls back to an sms: URI intent when the MMS-SMS type has no handler.
 */
package devices.NuroEngineX;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class Social
{
	/**
	 * Static and overwritten by each new instance; every method here needs a constructor call
	 * first.
	 */
	private static Context ms_kContext = null;
	
	public Social(Context kContext)
	{
		ms_kContext = kContext;
	}
	
	// --------------------------------------------------------------------------

	public static boolean isAvailable()
	{
		// The probe intent carries only a MIME type and no action, and share itself is not gated
		// on this check.
		Intent kShareIntent = new Intent();
				kShareIntent.setType("text/plain");
				
		return isAvailable(kShareIntent);
	}
	
	// --------------------------------------------------------------------------
	
	public static void share(String kMessage)
	{
		Intent sendIntent = new Intent();
			   sendIntent.setAction(Intent.ACTION_SEND);
			   sendIntent.putExtra(Intent.EXTRA_TEXT, kMessage);
			   sendIntent.setType("text/plain");
			   
		ms_kContext.startActivity(Intent.createChooser(sendIntent, "Senden an..."));
	}
	
	// --------------------------------------------------------------------------
	
	public static boolean isSmsAvailable()
	{
		Intent kSmsIntent = new Intent(Intent.ACTION_VIEW);
               kSmsIntent.setType("vnd.android-dir/mms-sms");
		
		return isAvailable(kSmsIntent);
	}
	
	// --------------------------------------------------------------------------
	
	public static void shareSms(String kMessage)
	{
		if(!isSmsAvailable())
		{
			Log.e("NuroEngineX", "Social::shareSms : Sms intent is not available!");
			// When the check fails, the message is retried through an sms: URI intent rather than
			// dropped.
			shareSMSAndroid4Hangouts(kMessage);
		}
		else
		{
			Intent kSmsIntent = new Intent(Intent.ACTION_VIEW);
				   kSmsIntent.putExtra("sms_body", kMessage); 
				   kSmsIntent.setType("vnd.android-dir/mms-sms");
				   
			ms_kContext.startActivity(kSmsIntent);			
		}
	}
		// --------------------------------------------------------------------------
	private static void shareSMSAndroid4Hangouts(String kMessage)
		{
			Log.e("NuroEngineX", "Social::shareSMSAndroid4Hangouts : try sharing over alternative (Android4) ");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// An sms: URI with an empty recipient and fragment opens a compose screen with no
			// number filled in.
			intent.setData(Uri.fromParts("sms", "", ""));
			intent.putExtra("sms_body", kMessage);
			if (Social.isAvailable(intent))
				ms_kContext.startActivity(intent);	
			else
				Log.e("NuroEngineX", "Social::shareSMSAndroid4Hangouts : alernative failed, too! ");
		}
	// --------------------------------------------------------------------------
	
	public static boolean isEmailAvailable()
	{
		Intent kEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		
		return isAvailable(kEmailIntent);
	}
	
	// --------------------------------------------------------------------------

	public static void shareEmail(String kSubject, String kMessage)
	{
		// Unlike shareSms, a failed check here has no fallback; the message is only logged as not
		// sent.
		if(!isEmailAvailable())
		{
			Log.e("NuroEngineX", "Social::shareEmail : Email intent is not available!");
		}
		else
		{
			Intent kEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				   kEmailIntent.putExtra(Intent.EXTRA_SUBJECT, kSubject);
				   kEmailIntent.putExtra(Intent.EXTRA_TEXT,kMessage); 
				   
			ms_kContext.startActivity(Intent.createChooser(kEmailIntent, "Sende Email ..."));
		}
	}
	
	// --------------------------------------------------------------------------
	public static boolean isWhatsAppAvailable()
	{
		String WHATSSAP_APP_ID = "com.whatsapp";
		boolean installed = false;
		       try
		       {
		           // getPackageInfo throws NameNotFoundException for a package that is not
		           // installed. The empty catch leaves installed false, which is the not-installed
		           // result.
		           PackageInfo info = ms_kContext.getPackageManager().getPackageInfo(WHATSSAP_APP_ID, 0);
		           if (info != null) 
		        	   installed = true;
		           else
		        	   installed = false;
		       } catch (Exception e) { }
		       
		 return installed;
	
	}
	
	// --------------------------------------------------------------------------

	public static void shareWhatsApp(String kMessage)
	{
		 if(isWhatsAppAvailable())
        {
			String WHATSSAP_APP_ID = "com.whatsapp";
		 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
         intent.setType("text/plain");
         // setPackage limits the chooser to WhatsApp's own activities.
         intent.setPackage(WHATSSAP_APP_ID);
         intent.putExtra(Intent.EXTRA_TEXT, kMessage);
 		 ms_kContext.startActivity(Intent.createChooser(intent, ""));
        }
		 else
		 {
			 Log.e("NuroEngineX", "Social::shareWhatsApp : WhatsApp intent is not available!");
			 Toast.makeText(ms_kContext, "WhatsApp not available.", Toast.LENGTH_LONG).show();
		 }
	}

	// --------------------------------------------------------------------------

	private static boolean isAvailable(Intent kIntent)
	{
		PackageManager kPackageManager	 	 = ms_kContext.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
		// ones startActivity can launch for an implicit intent. Any match at all counts as
		// available.
		List<ResolveInfo> kActivitiesList	 = kPackageManager.queryIntentActivities(kIntent, PackageManager.MATCH_DEFAULT_ONLY);
		
		return (kActivitiesList.size() > 0);
	}
}
/* EOF */
