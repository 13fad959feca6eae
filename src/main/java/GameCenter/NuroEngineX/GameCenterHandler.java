/*
 * Runs Google Play Games sign-in, leaderboards and achievements through a GameHelper on the thread
 * whose Looper created this handler. GameCenter_2 sends Message codes with Bundle payloads, and
 * handleMessage unpacks them and calls the private actions. Each of these actions checks
 * isSignedIn first and does nothing when the user is signed out. signInUser sets up the helper
 * once, and that setup also gates onStart, onStop and onActivityResult. The helper reports back
 * through onSignInSucceeded or onSignInFailed, which cache the current Player and pass the outcome
 * to native code.
 */
package GameCenter.NuroEngineX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

public class GameCenterHandler extends Handler implements GameHelper.GameHelperListener
{

    /**
     * Message.what codes shared with GameCenter_2; they must stay distinct.
     */
    public static final int SignInUser =  1;
    public static final int SignOutUser =  2;
    public static final int OpenLeaderBoard = 3;
    public static final int OpenAchievements = 4;
    public static final int PostScore = 5;
    public static final int UnlockAchievement = 6;
    public static final int IncrementAchievement = 7;
    
    /**
     * When true, the constructor turns on the helper's debug log.
     */
    private boolean m_bDebugLog = false;
    /**
     * Set by the first sign-in attempt that passes the helper and Play Services checks; until then
     * lifecycle forwards do nothing and isSignedIn returns false.
     */
    private boolean m_bSetupDone = false;
    
    private GameHelper m_kGameHelper;
    /**
     * Request code passed to startActivityForResult for the leaderboard and achievement screens.
     */
    private final int RC_UNUSED = 5001;
    private Activity m_kActivity;
    /**
     * Cached by onSignInSucceeded and cleared by signOutUser; userId and userName read it.
     */
    private Player m_kPlayer;
    
    public GameCenterHandler(Activity laActivity)
    {
    	m_kActivity = laActivity;
    	
    	m_kGameHelper = new GameHelper(m_kActivity, 1);
    	if(m_bDebugLog)
    		m_kGameHelper.enableDebugLog(m_bDebugLog); 
    }
    
    @Override
    public void handleMessage(Message aMsg) 
    {
    	// react based on the message identifier
    	switch(aMsg.what) 
    	{
	    	case SignInUser:
	    		signInUser();
	    		break;
	    	
	    	case SignOutUser:
	    		signOutUser();
	    		break;
	    	
	    	case OpenLeaderBoard:
	    		openLeaderBoards();
	    		break;
	    	
	    	case OpenAchievements:
	    		openAchievements();
	    		break;
	    	
	    	case PostScore:
	    		// These keys must match the ones GameCenter_2 puts into the Bundle.
	    		Bundle lPostScoreBundle = (Bundle)aMsg.obj;
	    		String kName = lPostScoreBundle.getString("LeaderboardId");
	    		
	    		String kPoint = lPostScoreBundle.getString("Score");
	    		// The score arrives as a string. "1500" posts 1500, while "12.5", "abc" or a
	    		// missing key make parseLong throw, which leaves 0 to be posted.
	    		long lValue = 0;
	    		try 
	    		{
	    			lValue = Long.parseLong(kPoint);
	    		} 
	    		catch (NumberFormatException e1) 
	    		{
	    		    // not a long
	    		}
	    		
	    		postScore(kName, lValue);
	    		break;
	    		
	    	case UnlockAchievement:
	    		Bundle lUnlockAchievementBundle = (Bundle)aMsg.obj;
	    		String kAchievementId = lUnlockAchievementBundle.getString("AchievementId");
	    		unlockAchievement(kAchievementId);
	    		break;
	    	
	    	case IncrementAchievement:
	    		Bundle lIncrementAchievementBundle = (Bundle)aMsg.obj;
	    		String kIncrementAchievementId = lIncrementAchievementBundle.getString("AchievementId");
	    		// getInt returns 0 if the Steps key is absent.
	    		int lSteps = lIncrementAchievementBundle.getInt("Steps");
	    		incrementAchievement(kIncrementAchievementId, lSteps);
	    		break;
	    	
	    	default:
	    		break;
    	}
    }
    
	private void signInUser()
	{
		if(m_kGameHelper != null && checkPlayServices())
		{
			if(!m_bSetupDone)
			{
				try
				{
			    	m_kGameHelper.setup(this);
				}
				catch(Exception e)
				{
					Log.e("NuroEngineX", e.getMessage());
				}
		    	// The flag is set even if setup threw, so setup is attempted only once per
		    	// handler.
		    	m_bSetupDone = true;
			}
	    	// Runs on every call, not just the first one.
	    	m_kGameHelper.beginUserInitiatedSignIn();
		}
		else
		{
			// A missing helper or unavailable Play Services is reported to native code as a failed
			// sign-in.
			onSignInFailed();
		}
	}
	
	private void signOutUser()
	{
		if(m_bSetupDone && m_kGameHelper != null)
			m_kGameHelper.signOut();
		// The cached player is cleared even if the helper was never set up, so userId and userName
		// return empty strings afterwards.
		m_kPlayer = null;
	}
	
	@Override
	public void onSignInFailed() 
	{
		GameCenter_2.nativeOnSignInFailed();
	}
	
	@Override
	public void onSignInSucceeded() 
	{
		if(m_bSetupDone && m_kGameHelper != null)
		{
			// The player is fetched only after setup; native code is told of success either way.
			m_kPlayer = Games.Players.getCurrentPlayer(m_kGameHelper.getApiClient());
		}
		GameCenter_2.nativeOnSignInSucceeded();
	}
	
	private void openLeaderBoards()
	{
		if(isSignedIn())
		{
			Intent kLeaderboardIntent = 
	    			Games.Leaderboards.
	    			getAllLeaderboardsIntent
	    			(m_kGameHelper.getApiClient());
	    	
	    	m_kActivity.startActivityForResult(kLeaderboardIntent,RC_UNUSED);
		}
	}
	
	private void openAchievements()
	{
		if(isSignedIn())
		{
			Intent kAchievementsIntent =
                    Games.Achievements.getAchievementsIntent(m_kGameHelper.getApiClient());
	    	m_kActivity.startActivityForResult(kAchievementsIntent,RC_UNUSED);
		}
	}
	
	private void postScore(String pkLeaderBoardId, long pkPoint)
	{
		if(isSignedIn())
		{
			Games.Leaderboards.submitScore(
	    			m_kGameHelper.getApiClient(), 
	    			pkLeaderBoardId,
	    			pkPoint);
		}
	}
	
	private void unlockAchievement(String pkAchievementId)
	{
		if(isSignedIn())
		{
			Games.Achievements.unlock(
					m_kGameHelper.getApiClient(), 
					pkAchievementId);
		}
	}
	
	private void incrementAchievement(String pkAchievementId, int nSteps)
	{
		if(isSignedIn())
		{
			Games.Achievements.increment(
					m_kGameHelper.getApiClient(), 
					pkAchievementId, 
					nSteps);
		}
	}
	
	public String 	userId()
	{
		// Returns an empty string, not null, while no player is cached.
		String kPlayerId = "";
		if(m_kPlayer != null)
			kPlayerId = m_kPlayer.getPlayerId();
	
		return kPlayerId;
	}
	
	public String userName()
	{
		String kPlayerName = "";
		if(m_kPlayer != null)
			kPlayerName = m_kPlayer.getDisplayName();
		
		return kPlayerName;
	}
	
	/**
	 * Forwarded only after setup, so lifecycle calls made before the first sign-in attempt are
	 * dropped.
	 */
	public void onStart()
	{	
		if(m_bSetupDone && m_kGameHelper != null)
			m_kGameHelper.onStart(m_kActivity);
	}
	
	public void onStop()
	{
		if(m_bSetupDone && m_kGameHelper != null)
			m_kGameHelper.onStop();
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if(m_bSetupDone && m_kGameHelper != null)
			m_kGameHelper.onActivityResult(requestCode, responseCode, intent);
	}
	
	public boolean isSignedIn()
	{
		if(!m_bSetupDone || m_kGameHelper == null)
			return false;
		else
			return m_kGameHelper.isSignedIn();
	}
	
	/**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() 
    {
		// Returns false whenever the status is not SUCCESS. A user-recoverable status also shows
		// the platform's error dialog, but the result stays false, so this sign-in attempt fails.
		boolean lResult = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_kActivity);
        if (status != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(status))
            {
                GooglePlayServicesUtil.getErrorDialog(status, m_kActivity,
                        9000).show();
            }
            lResult = false;
        }
        
		return lResult;
    }

}
