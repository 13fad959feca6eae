/*
 * Stand-in for Play Games (a sign-in service, not rebuilt here): the player is the client's
 * Google account, the leaderboard and achievement screens are intents for Play services, and
 * since no games server is reachable, scores and achievements are only logged.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	private static final String TAG = "Games";

	public static final class Players
	{
		public static Player getCurrentPlayer(GoogleApiClient client)
		{
			Account account = client.getAccount();
			return account == null ? null : new Player(Integer.toHexString(account.name.hashCode()), account.name.split("@")[0]);
		}
	}

	public static final class Leaderboards
	{
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return screen("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements
	{
		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return screen("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			Log.i(TAG, "unlock " + achievementId);
		}

		public static void increment(GoogleApiClient client, String achievementId, int numSteps)
		{
			Log.i(TAG, "increment " + achievementId + " " + numSteps);
		}
	}

	private static Intent screen(String action)
	{
		return new Intent(action).setPackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
	}
}
