/*
 * Static facade for native game code. Each action is packed into a Message, with its arguments in
 * a Bundle under the keys GameCenterHandler reads, and queued to one shared handler. Queries and
 * lifecycle calls go to the handler directly. The constructor must run before any static method,
 * which otherwise dereferences a null handler. Sign-in results come back through the two native
 * methods.
 */
package GameCenter.NuroEngineX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class GameCenter_2 
{

	private static GameCenterHandler ms_kHandler = null;
	
    public GameCenter_2(Activity lactivity)
    {
    	ms_kHandler = new GameCenterHandler(lactivity);  
    }
    
	/**
	 * Only queues the sign-in request, so it returns true before sign-in has run or succeeded.
	 */
	public static boolean initialize()
	{		
		signInUser();
		return true;
	}
	
	/**
	 * Read directly on the calling thread rather than queued, so it reflects only requests the
	 * handler has already processed.
	 */
	public static boolean isUserAuthenticated()
	{		
		return ms_kHandler.isSignedIn();
	}
	
    public static void signInUser() 
    {
    	Message msg = new Message();
    	msg.what = GameCenterHandler.SignInUser;
    	
    	ms_kHandler.sendMessage(msg);
	}

    public static void signOutUser() 
    {
    	Message msg = new Message();
    	msg.what = GameCenterHandler.SignOutUser;
    	
    	ms_kHandler.sendMessage(msg);
	}
    
	public static void openLeaderBoards() 
	{
		Message msg = new Message();
    	msg.what = GameCenterHandler.OpenLeaderBoard;
    	
    	ms_kHandler.sendMessage(msg);
	}

	public static void openAchievements() 
	{
		Message msg = new Message();
    	msg.what = GameCenterHandler.OpenAchievements;
    	
    	ms_kHandler.sendMessage(msg);
	}

	/**
	 * Score stays a string here; the handler parses it to a long and posts 0 if parsing fails.
	 */
	public static void postScore(String LeaderboardId, String Score) 
	{
		Message msg = new Message();
    	msg.what = GameCenterHandler.PostScore;
    	
    	Bundle lPostScoreBundle = new Bundle();
    	lPostScoreBundle.putString("LeaderboardId", LeaderboardId);
    	lPostScoreBundle.putString("Score", Score);
    	
    	msg.obj = lPostScoreBundle;
    	
    	ms_kHandler.sendMessage(msg);
	}
	
	public static void unlockAchievement(String AchievementId) 
	{
		Message msg = new Message();
    	msg.what = GameCenterHandler.UnlockAchievement;
    	
    	Bundle lUnlockAchievementBundle = new Bundle();
    	lUnlockAchievementBundle.putString("AchievementId", AchievementId);
    	
    	msg.obj = lUnlockAchievementBundle;
    	
    	ms_kHandler.sendMessage(msg);
	}
	
	/**
	 * indexNo is sent under the key Steps as the number of steps to add.
	 */
	public static void incrementAchievement(String AchievementId, int indexNo) 
	{
		Message msg = new Message();
    	msg.what = GameCenterHandler.IncrementAchievement;
    	
    	Bundle lIncrementAchievementBundle = new Bundle();
    	lIncrementAchievementBundle.putString("AchievementId", AchievementId);
    	lIncrementAchievementBundle.putInt("Steps", indexNo);
    	
    	msg.obj = lIncrementAchievementBundle;
    	
    	ms_kHandler.sendMessage(msg);
	}
	
	/**
	 * Empty string until a sign-in has succeeded and a player has been cached.
	 */
	public static String 	userId()
	{
		return ms_kHandler.userId();
	}
	
	public static String userName()
	{
		return ms_kHandler.userName();
	}
	
	public void onStart()
	{	
		ms_kHandler.onStart();
	}
	
	public void onStop()
	{
		ms_kHandler.onStop();
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		ms_kHandler.onActivityResult(requestCode, responseCode, intent);
	}
	
	/**
	 * Implemented in native code through JNI; GameCenterHandler calls these from its sign-in
	 * callbacks.
	 */
	public static native void nativeOnSignInSucceeded();
	public static native void nativeOnSignInFailed();
	
}
