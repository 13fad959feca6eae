/* Stand-in for the result codes of the Play Games screens (a sign-in service, not rebuilt here). */
package com.google.android.gms.games;

public final class GamesActivityResultCodes
{
	/** The user signed out inside a Play Games screen. */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
