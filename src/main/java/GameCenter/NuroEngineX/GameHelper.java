package GameCenter.NuroEngineX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

/**
 * Signs the user in to the Games client and reports the outcome to its listener. Once the user
 * has asked to sign in, onStart reconnects, until the user signs out.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final Activity m_kActivity;
	private GoogleApiClient m_kApiClient = null;
	private GameHelperListener m_kListener = null;
	private boolean m_bConnectOnStart = false;
	private boolean m_bDebugLog = false;

	public GameHelper(Activity kActivity, int nClients)
	{
		m_kActivity = kActivity;
	}

	public void enableDebugLog(boolean bEnabled)
	{
		m_bDebugLog = bEnabled;
	}

	/**
	 * Builds the Games client; a helper is set up once only.
	 */
	public void setup(GameHelperListener kListener)
	{
		if (m_kApiClient != null)
			throw new IllegalStateException("GameHelper: setup called twice");

		m_kListener = kListener;
		m_kApiClient = new GoogleApiClient(m_kActivity, this, this);
	}

	public GoogleApiClient getApiClient()
	{
		return m_kApiClient;
	}

	public boolean isSignedIn()
	{
		return m_kApiClient != null && m_kApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		m_bConnectOnStart = true;
		if (isSignedIn())
			m_kListener.onSignInSucceeded();
		else
			connect();
	}

	public void signOut()
	{
		m_bConnectOnStart = false;
		disconnect();
	}

	public void onStart(Activity kActivity)
	{
		if (m_bConnectOnStart && !isSignedIn())
			connect();
	}

	public void onStop()
	{
		disconnect();
	}

	/**
	 * A Play Games screen answers "reconnect required" when the user signed out inside it.
	 */
	public void onActivityResult(int nRequestCode, int nResultCode, Intent kIntent)
	{
		if (nResultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
		{
			debugLog("signed out in a Games screen (request " + nRequestCode + ")");
			signOut();
		}
	}

	@Override
	public void onConnected(Bundle kConnectionHint)
	{
		debugLog("connected");
		m_kListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult kResult)
	{
		debugLog("connection failed: " + kResult.getErrorCode());
		m_kListener.onSignInFailed();
	}

	private void connect()
	{
		debugLog("connecting");
		m_kApiClient.connect();
	}

	private void disconnect()
	{
		if (isSignedIn())
			m_kApiClient.disconnect();
	}

	private void debugLog(String kMessage)
	{
		if (m_bDebugLog)
			Log.d("GameHelper", kMessage);
	}
}
