/* Stand-in for the Chartboost SDK's preferences (ad services are not rebuilt here). */
package com.chartboost.sdk;

import com.chartboost.sdk.Libraries.CBLogging;

public final class CBPreferences
{
	CBLogging.Level mLoggingLevel = CBLogging.Level.NONE;

	public void setLoggingLevel(CBLogging.Level level)
	{
		mLoggingLevel = level;
	}
}
