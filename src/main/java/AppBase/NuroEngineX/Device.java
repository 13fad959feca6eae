/*
 * Reports device facts as static lookups: the model and Android release come from Build, the
 * language and country codes from the default Locale, and the API level is the SDK integer.
 */
package AppBase.NuroEngineX;

import android.os.Build;

import java.util.Locale;

public class Device
{
	public static String model()
	{
		return Build.MODEL;
	}

	public static String operatingSystem()
	{
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String systemLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String country()
	{
		return Locale.getDefault().getCountry();
	}

	public static int apiLevel()
	{
		return Build.VERSION.SDK_INT;
	}
}
