/*
 * Checks the Play games bridge GameCenter_2 under Robolectric, on device setups that start builds:
 * the Play services package installed or not, and a Google account present or not. Each test
 * builds the device and starts Main through Start.start. It then calls the bridge's static methods
 * and runs the main looper, so that posted work has run before it asserts. Results come from two
 * places: the engine's native calls read through Start.engine, and the "Games" log tag that
 * gamesLog collects. Screens, scores and achievements only take effect after sign-in, as the last
 * two tests check.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import GameCenter.NuroEngineX.GameCenter_2;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest
{
	/**
	 * The activity that start built; the screen test reads the activities it started for a result
	 * and hands results back to it.
	 */
	private Main m_kMain;

	/** The device as the host sets it up: Play services installed or not, a Google account or not. */
	private void start(boolean bPlayServices, boolean bAccount)
	{
		// Main reads this application's package manager and account manager, so the package and
		// account must be in place before Main is started at the end of this method.
		Context kContext = RuntimeEnvironment.getApplication();
		if (bPlayServices)
		{
			PackageInfo kPlayServices = new PackageInfo();
			kPlayServices.packageName = "com.google.android.gms";
			// A package entry under this name is what the tests count as Play services being
			// present.
			shadowOf(kContext.getPackageManager()).installPackage(kPlayServices);
		}
		if (bAccount)
			shadowOf(AccountManager.get(kContext)).addAccount(new Account("ada.lovelace@gmail.com", "com.google"));
		m_kMain = Start.start().get();
	}

	@Test
	public void signInWithPlayServicesAndAnAccountAnswersThePlayer()
	{
		start(true, true);
		// Before initialize, no player is signed in.
		assertFalse(GameCenter_2.isUserAuthenticated());
		GameCenter_2.initialize();
		// The sign-in outcome is only visible after the work the bridge posted to the main thread
		// has run.
		ShadowLooper.idleMainLooper();

		// The engine log holds exactly one line, the success callback, with nothing before it.
		assertEquals("GameCenter_2.nativeOnSignInSucceeded()\n", Start.engine());
		assertTrue(GameCenter_2.isUserAuthenticated());
		assertEquals("ada.lovelace", GameCenter_2.userName());
		// Only that the id is filled is checked, not its value.
		assertFalse(GameCenter_2.userId().isEmpty());
	}

	@Test
	public void signInWithoutPlayServicesShowsTheErrorDialogAndFails()
	{
		start(false, true);
		// Sign-in is asked for directly here; without Play services it shows a dialog and reports
		// failure to the engine.
		GameCenter_2.signInUser();
		ShadowLooper.idleMainLooper();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("GameCenter_2.nativeOnSignInFailed()\n", Start.engine());
	}

	@Test
	public void signInWithoutAnAccountFails()
	{
		start(true, false);
		GameCenter_2.initialize();
		ShadowLooper.idleMainLooper();

		// With Play services present but no account, the engine gets the failure callback alone.
		assertEquals("GameCenter_2.nativeOnSignInFailed()\n", Start.engine());
		assertFalse(GameCenter_2.isUserAuthenticated());
	}

	@Test
	public void signOutForgetsThePlayer()
	{
		start(true, true);
		GameCenter_2.initialize();
		ShadowLooper.idleMainLooper();
		// A signed-in player with a name is the precondition, so the empty strings afterwards show
		// that sign-out cleared them.
		assertFalse(GameCenter_2.userName().isEmpty());
		GameCenter_2.signOutUser();
		ShadowLooper.idleMainLooper();

		// After sign-out, the id and name are empty strings rather than null.
		assertEquals("", GameCenter_2.userId());
		assertEquals("", GameCenter_2.userName());
		assertFalse(GameCenter_2.isUserAuthenticated());
	}

	@Test
	public void theScreensOpenForResultOnlyWhenSignedInAndSigningOutInsideThemSignsOut()
	{
		start(true, true);
		// Before sign-in the request is dropped, so no activity is started for a result.
		GameCenter_2.openLeaderBoards();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(m_kMain).getNextStartedActivityForResult());

		GameCenter_2.initialize();
		ShadowLooper.idleMainLooper();
		GameCenter_2.openLeaderBoards();
		GameCenter_2.openAchievements();
		// One idle runs both posted openings.
		ShadowLooper.idleMainLooper();
		// The latest first.
		ShadowActivity.IntentForResult kAchievements = shadowOf(m_kMain).getNextStartedActivityForResult();
		ShadowActivity.IntentForResult kLeaderboards = shadowOf(m_kMain).getNextStartedActivityForResult();
		// Each intent carries the action of the matching Play games screen.
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", kLeaderboards.intent.getAction());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", kAchievements.intent.getAction());
		// Both screens use request code 5001, so a result from either comes back under that one
		// code.
		assertEquals(5001, kLeaderboards.requestCode);
		assertEquals(5001, kAchievements.requestCode);

		// An OK result from a screen keeps the player signed in.
		m_kMain.onActivityResult(5001, Activity.RESULT_OK, null);
		assertTrue(GameCenter_2.isUserAuthenticated());
		// RESULT_RECONNECT_REQUIRED, which a screen returns when the player signed out inside it,
		// signs the player out here too.
		m_kMain.onActivityResult(5001, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(GameCenter_2.isUserAuthenticated());
	}

	@Test
	public void scoresAndAchievementsReachTheServiceOnlyWhenSignedIn()
	{
		start(true, true);
		// Before sign-in, none of the calls reaches the "Games" log.
		postAll();
		assertEquals(new ArrayList<String>(), gamesLog());

		GameCenter_2.initialize();
		ShadowLooper.idleMainLooper();
		postAll();
		// A score that is not a whole number is posted as 0.
		assertEquals(List.of("submitScore lb.kingdom 1500", "submitScore lb.kingdom 0", "submitScore lb.kingdom 0",
				"unlock ach.first", "increment ach.builder 3"), gamesLog());
	}

	/**
	 * Posts three scores (a whole number, a fraction, and one past a long's range), then one
	 * unlock and one increment by 3, and runs the main thread so the posted calls are logged.
	 */
	private static void postAll()
	{
		GameCenter_2.postScore("lb.kingdom", "1500");
		GameCenter_2.postScore("lb.kingdom", "12.5");
		GameCenter_2.postScore("lb.kingdom", "99999999999999999999");
		GameCenter_2.unlockAchievement("ach.first");
		GameCenter_2.incrementAchievement("ach.builder", 3);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Collects, in logged order, each message under the "Games" tag, which is where the expected
	 * service calls appear.
	 */
	private static List<String> gamesLog()
	{
		List<String> kLines = new ArrayList<String>();
		for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag("Games"))
			kLines.add(kItem.msg);
		return kLines;
	}
}
