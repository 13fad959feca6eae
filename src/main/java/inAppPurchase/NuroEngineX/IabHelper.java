/*
 * Binds the store's billing service and, through it, lists owned items and prices, starts
 * purchases and consumes them. startSetup comes first: the service is kept only once
 * isBillingSupported answers OK, and while it is unset every service call reports code 3. Queries
 * and consumes block on their own threads; a purchase goes out through an activity and comes back
 * through handleActivityResult, matched by request code. dispose unbinds and clears the shared
 * state.
 */
package inAppPurchase.NuroEngineX;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Speaks to the Play Store's in-app billing service, version 3. Every purchase's signature is
 * verified against the app's public key, and a purchase that fails is treated as not bought.
 * The asynchronous calls answer their listeners on the calling thread.
 */
public class IabHelper {
	/**
	 * Codes 0 and 3 come from the billing service; the negative codes are the helper's own, so one
	 * IabResult can carry either kind.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Sent as the API version on every service call.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult kResult);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult kResult, Inventory kInventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult kResult, Purchase kPurchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase kPurchase, IabResult kResult);
	}

	private final Context m_kContext;
	/**
	 * Base64 X.509 RSA public key handed to verifyPurchase for every purchase the service returns.
	 */
	private final String m_kSignatureBase64;
	private boolean m_bDebugLog = false;
	private ServiceConnection m_kServiceConnection = null;
	/**
	 * Volatile because worker threads read it while the main thread sets or clears it; readers
	 * copy it to a local so it cannot turn null mid-call.
	 */
	private volatile IInAppBillingService m_kService = null;

	// The purchase flow in progress, matched by its request code in handleActivityResult.
	private int m_nRequestCode;
	/**
	 * Set just before the purchase screen starts and cleared by its handleActivityResult, a send
	 * failure or dispose.
	 */
	private OnIabPurchaseFinishedListener m_kPurchaseListener = null;

	public IabHelper(Context kContext, String kBase64PublicKey) {
		// The application context outlives any activity, and bindService here and unbindService in
		// dispose use this same context.
		m_kContext = kContext.getApplicationContext();
		m_kSignatureBase64 = kBase64PublicKey;
	}

	public void enableDebugLogging(boolean bEnable) {
		m_bDebugLog = bEnable;
	}

	/**
	 * Binds the store's billing service; the listener hears whether in-app billing can be used.
	 */
	public void startSetup(final OnIabSetupFinishedListener kListener) {
		m_kServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName kName, IBinder kBinder) {
				// The service is kept only when it says billing is supported; on any other code, a
				// remote exception included, it stays null and the listener hears that code.
				IInAppBillingService kService = IInAppBillingService.Stub.asInterface(kBinder);
				int nResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (kService != null)
						nResponse = kService.isBillingSupported(API_VERSION, m_kContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					nResponse = IABHELPER_REMOTE_EXCEPTION;
				}
				if (nResponse == BILLING_RESPONSE_RESULT_OK)
					m_kService = kService;
				finishSetup(kListener, nResponse);
			}

			@Override
			public void onServiceDisconnected(ComponentName kName) {
				// Cleared when the connection drops, so later calls report billing unavailable.
				m_kService = null;
			}
		};

		Intent kServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// An explicit package makes the intent bind only the store's own service; Android refuses
		// implicit intents for bindService.
		kServiceIntent.setPackage("com.android.vending");
		if (!m_kContext.bindService(kServiceIntent, m_kServiceConnection, Context.BIND_AUTO_CREATE)) {
			// When binding fails the listener hears 3 before startSetup returns, and the null
			// connection keeps dispose from unbinding.
			m_kServiceConnection = null;
			finishSetup(kListener, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
	}

	private void finishSetup(OnIabSetupFinishedListener kListener, int nResponse) {
		IabResult kResult = new IabResult(nResponse, "In-app billing setup");
		logDebug(kResult.toString());
		kListener.onIabSetupFinished(kResult);
	}

	public void queryInventoryAsync(final boolean bQuerySkuDetails, final List<String> kMoreSkus,
			final QueryInventoryFinishedListener kListener) {
		// new Handler() throws on a thread without a Looper, so the async calls must be made from
		// one, such as the main thread.
		final Handler kHandler = new Handler();
		// Service calls block, so the query runs on its own thread; the listener gets the
		// inventory even after an error, holding whatever was added before it.
		new Thread(new Runnable() {
			public void run() {
				final Inventory kInventory = new Inventory();
				final IabResult kResult = queryInventory(kInventory, bQuerySkuDetails, kMoreSkus);
				kHandler.post(new Runnable() {
					public void run() {
						kListener.onQueryInventoryFinished(kResult, kInventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryInventory(Inventory kInventory, boolean bQuerySkuDetails, List<String> kMoreSkus) {
		IInAppBillingService kService = m_kService;
		if (kService == null)
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up");
		String kPackage = m_kContext.getPackageName();
		try {
			// A null continuation token asks for owned items from the first page.
			Bundle kOwned = kService.getPurchases(API_VERSION, kPackage, ITEM_TYPE_INAPP, null);
			int nResponse = kOwned.getInt("RESPONSE_CODE");
			if (nResponse != BILLING_RESPONSE_RESULT_OK)
				return new IabResult(nResponse, "Error refreshing inventory (querying owned items)");

			// Copies kMoreSkus, which must not be null, then appends each verified owned SKU not
			// yet present; e.g. more [a] with owned b and a gives [a, b].
			ArrayList<String> kSkus = new ArrayList<String>(kMoreSkus);
			ArrayList<String> kData = kOwned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> kSignatures = kOwned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists are parallel, entry i signed by entry i. A purchase whose signature
			// fails is left out of the inventory and out of the details query.
			for (int i = 0; i < kData.size(); i++) {
				if (verifyPurchase(m_kSignatureBase64, kData.get(i), kSignatures.get(i))) {
					Purchase kPurchase = new Purchase(kData.get(i), kSignatures.get(i));
					kInventory.addPurchase(kPurchase);
					if (!kSkus.contains(kPurchase.getSku()))
						kSkus.add(kPurchase.getSku());
				} else {
					Log.w(TAG, "Owned purchase not taken, its signature does not verify: " + kData.get(i));
				}
			}

			// Skipped when details were not asked for or there is no SKU to ask about.
			if (bQuerySkuDetails && !kSkus.isEmpty()) {
				Bundle kQuery = new Bundle();
				kQuery.putStringArrayList("ITEM_ID_LIST", kSkus);
				Bundle kDetails = kService.getSkuDetails(API_VERSION, kPackage, ITEM_TYPE_INAPP, kQuery);
				nResponse = kDetails.getInt("RESPONSE_CODE");
				if (nResponse != BILLING_RESPONSE_RESULT_OK)
					return new IabResult(nResponse, "Error refreshing inventory (querying prices of items)");
				for (String kJson : kDetails.getStringArrayList("DETAILS_LIST"))
					kInventory.addSkuDetails(new SkuDetails(kJson));
			}
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
	}

	/**
	 * Starts the store's purchase screen; its answer comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity kActivity, String kSku, int nRequestCode,
			OnIabPurchaseFinishedListener kListener) {
		IInAppBillingService kService = m_kService;
		if (kService == null) {
			kListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up"), null);
			return;
		}
		try {
			Bundle kBuyIntent = kService.getBuyIntent(API_VERSION, m_kContext.getPackageName(), kSku, ITEM_TYPE_INAPP, "");
			int nResponse = kBuyIntent.getInt("RESPONSE_CODE");
			if (nResponse != BILLING_RESPONSE_RESULT_OK) {
				kListener.onIabPurchaseFinished(new IabResult(nResponse, "Unable to buy item " + kSku), null);
				return;
			}
			PendingIntent kPendingIntent = kBuyIntent.getParcelable("BUY_INTENT");
			// Stored before the screen starts so handleActivityResult can match it; a new launch
			// replaces any listener still waiting.
			m_nRequestCode = nRequestCode;
			m_kPurchaseListener = kListener;
			kActivity.startIntentSenderForResult(kPendingIntent.getIntentSender(), nRequestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The screen never started, so no result will come to clear the listener.
			m_kPurchaseListener = null;
			kListener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
		} catch (RemoteException e) {
			kListener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Returns true only for the request code of a purchase flow that this helper launched.
	 */
	public boolean handleActivityResult(int nRequestCode, int nResultCode, Intent kData) {
		// Returning false lets the caller route other request codes elsewhere.
		if (m_kPurchaseListener == null || nRequestCode != m_nRequestCode)
			return false;
		OnIabPurchaseFinishedListener kListener = m_kPurchaseListener;
		// Cleared before the callback, so a repeated result for the same code returns false and
		// each launch is answered once.
		m_kPurchaseListener = null;

		// Missing data counts as -1002, while data without RESPONSE_CODE counts as OK.
		int nResponse = kData == null ? IABHELPER_BAD_RESPONSE : kData.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (nResultCode != Activity.RESULT_OK || nResponse != BILLING_RESPONSE_RESULT_OK) {
			// The service's code wins; only an OK code with a non-OK activity result becomes
			// -1005. E.g. cancelled with code 0 gives -1005, RESULT_OK with code 7 gives 7.
			int nFailure = nResponse != BILLING_RESPONSE_RESULT_OK ? nResponse : IABHELPER_USER_CANCELLED;
			kListener.onIabPurchaseFinished(new IabResult(nFailure, "Purchase not completed"), null);
			return true;
		}

		String kPurchaseData = kData.getStringExtra("INAPP_PURCHASE_DATA");
		String kSignature = kData.getStringExtra("INAPP_DATA_SIGNATURE");
		// A purchase whose signature fails is reported as -1003 with no Purchase, even though the
		// store reported success.
		if (!verifyPurchase(m_kSignatureBase64, kPurchaseData, kSignature)) {
			Log.e(TAG, "Purchase signature verification FAILED: " + kPurchaseData);
			kListener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
			return true;
		}
		try {
			// The Purchase constructor throws only on malformed JSON, reported as -1002.
			kListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(kPurchaseData, kSignature));
		} catch (JSONException e) {
			kListener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase kPurchase, final OnConsumeFinishedListener kListener) {
		final Handler kHandler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				// Same pattern as queryInventoryAsync: a local copy of the service, a blocking
				// call off the calling thread, the result posted back; an unset service gives 3.
				IInAppBillingService kService = m_kService;
				int nResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (kService != null)
						nResponse = kService.consumePurchase(API_VERSION, m_kContext.getPackageName(), kPurchase.getToken());
				} catch (RemoteException e) {
					nResponse = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult kResult = new IabResult(nResponse, "Consume " + kPurchase.getSku());
				logDebug(kResult.toString());
				kHandler.post(new Runnable() {
					public void run() {
						kListener.onConsumeFinished(kPurchase, kResult);
					}
				});
			}
		}).start();
	}

	public void dispose() {
		// Unbinds only after a successful bind; a second call finds the connection null. Clearing
		// the listener makes a late purchase result return false.
		if (m_kServiceConnection != null)
			m_kContext.unbindService(m_kServiceConnection);
		m_kServiceConnection = null;
		m_kService = null;
		m_kPurchaseListener = null;
	}

	/**
	 * True only when the signature is the key's SHA1withRSA signature over the purchase data.
	 */
	static boolean verifyPurchase(String kBase64PublicKey, String kSignedData, String kSignature) {
		if (TextUtils.isEmpty(kBase64PublicKey) || TextUtils.isEmpty(kSignedData) || TextUtils.isEmpty(kSignature))
			return false;
		// Any exception, from bad Base64, a malformed key or a broken signature, is logged and
		// counts as not verified.
		try {
			byte[] kKey = Base64.decode(kBase64PublicKey, Base64.DEFAULT);
			Signature kVerifier = Signature.getInstance("SHA1withRSA");
			kVerifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(kKey)));
			// The bytes checked are the purchase JSON exactly as the service sent it, which is why
			// Purchase keeps the original string.
			kVerifier.update(kSignedData.getBytes());
			return kVerifier.verify(Base64.decode(kSignature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed: " + e);
			return false;
		}
	}

	private void logDebug(String kMessage) {
		if (m_bDebugLog)
			Log.d(TAG, kMessage);
	}
}
