/*
 * Stand-in for Google Play services' API client (a sign-in service, not rebuilt here): it
 * connects with the device's Google account and fails without one.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private Account mAccount;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	/** Answers later on the main thread, as the service does. */
	public void connect()
	{
		Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (accounts.length == 0)
			{
				mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			}
			else
			{
				mAccount = accounts[0];
				mCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect()
	{
		mAccount = null;
	}

	public boolean isConnected()
	{
		return mAccount != null;
	}

	public Account getAccount()
	{
		return mAccount;
	}
}
