/*
 * Connects native game code to in-app billing through IabHelper, running all billing work on this
 * Handler's thread. The static entry points wrap their arguments in a Bundle and post a Message to
 * the most recently constructed instance, and handleMessage dispatches each one to a private
 * method. Products must be registered with addProduct before initialize, because the inventory
 * query reads the product map only once setup finishes. Purchases found in inventory or just
 * bought are kept by order ID and reported to native code, then stay there until finishTransaction
 * consumes them.
 */
package inAppPurchase.NuroEngineX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelvavik.PublicKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchasing extends Handler {
	static final int Initialize = 1;
	static final int BuyItem = 2;
	static final int FinishTransaction = 3;
	static final int AddProduct = 4;
	/**
	 * Passed to launchPurchaseFlow; the activity must forward its results through onActivityResult
	 * so IabHelper can match this request code.
	 */
	static final int RequestCode = 10001;

	/**
	 * Target of every static entry point; it stays null until a Purchasing is constructed, so the
	 * static calls need an instance first.
	 */
	private static Handler ms_kHandler = null;

	private IabHelper m_kIabHelper = null;
	private Activity m_kActivity = null;

	private boolean m_bInitialized = false;

	// Product identifier to Consumable
	private HashMap<String, Boolean> m_kProducts = null;
	/**
	 * Order ID to open Purchase; filled by the inventory query and by completed purchases, emptied
	 * by the consume callback.
	 */
	private HashMap<String, Purchase> m_kTransactions = null;

	public Purchasing(Activity kActivity) {
		super();

		PublicKey kPublicKey = new PublicKey();

		m_kActivity = kActivity;
		ms_kHandler = this;
		m_kProducts = new HashMap<String, Boolean>();
		m_kTransactions = new HashMap<String, Purchase>();
		m_kIabHelper = new IabHelper(kActivity, kPublicKey.createKey());
		m_kIabHelper.enableDebugLogging(true);
	}

	public void destroy() {
		if (m_kIabHelper != null) {
			m_kIabHelper.dispose();
		}
		m_kIabHelper = null;
	}

	/**
	 * Returns whether IabHelper handled the result, so the hosting activity can fall back to its
	 * own handling when it did not.
	 */
	public boolean onActivityResult(int nRequestCode, int nResultCode,
			Intent kData) {
		return m_kIabHelper.handleActivityResult(nRequestCode, nResultCode,
				kData);
	}

	@Override
	public void handleMessage(Message kMessage) {
		// Initialize messages carry no Bundle, so this is null in that case and is only read by
		// the other cases.
		Bundle kParameter = (Bundle) kMessage.obj;

		switch (kMessage.what) {
		case Initialize:
			requestPurchases();
			break;
		case Purchasing.BuyItem:
			performBuyItem(kParameter.getString("ProductIdentifier"));
			break;
		case Purchasing.FinishTransaction:
			performFinishedTransaction(kParameter
					.getString("TransactionIdentifier"));
			break;
		case Purchasing.AddProduct:
			m_kProducts.put(kParameter.getString("ProductIdentifier"),
					kParameter.getBoolean("Consumable"));
			break;
		}

		return;
	}

	public static void initialize() {
		Message kHandlerMessage = new Message();
		kHandlerMessage.what = Purchasing.Initialize;

		ms_kHandler.sendMessage(kHandlerMessage);
	}

	public static void buyItem(String kProductIdentifier) {
		Bundle kParameter = new Bundle();

		kParameter.putString("ProductIdentifier", kProductIdentifier);

		Message kHandlerMessage = new Message();
		kHandlerMessage.what = Purchasing.BuyItem;
		kHandlerMessage.obj = kParameter;

		ms_kHandler.sendMessage(kHandlerMessage);
	}

	public static void finishTransaction(String kTransactionIdentifier) {
		Bundle kParameter = new Bundle();

		kParameter.putString("TransactionIdentifier", kTransactionIdentifier);

		Message kHandlerMessage = new Message();
		kHandlerMessage.what = Purchasing.FinishTransaction;
		kHandlerMessage.obj = kParameter;

		ms_kHandler.sendMessage(kHandlerMessage);
	}

	public static void addProduct(String kProductIdentifier, boolean bConsumable) {
		Bundle kParameter = new Bundle();

		kParameter.putString("ProductIdentifier", kProductIdentifier);
		kParameter.putBoolean("Consumable", bConsumable);

		Message kHandlerMessage = new Message();
		kHandlerMessage.what = Purchasing.AddProduct;
		kHandlerMessage.obj = kParameter;

		ms_kHandler.sendMessage(kHandlerMessage);
	}

	// ----------
	// Threaded methods
	// ----------

	private void requestPurchases() {
		// Setup runs asynchronously; the inventory query starts only if setup succeeds, using the
		// product keys present at that moment.
		m_kIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult kResult) {
				if (kResult.isSuccess()) {
					List<String> kProductIdentifiers = new ArrayList<String>(
							m_kProducts.keySet());

					m_kIabHelper.queryInventoryAsync(true,
							kProductIdentifiers, GotInventoryListener);
				}
			}
		});

		// performBuyItem checks only this flag, which is set as soon as setup has been started.
		m_bInitialized = true;
	}

	private void performBuyItem(final String kProductIdentifier) {
		if (m_bInitialized) {
			m_kIabHelper.launchPurchaseFlow(m_kActivity, kProductIdentifier,
					RequestCode, PurchaseFinishedListener);
		}
	}

	private void performFinishedTransaction(final String kTransactionIdentifier) {
		if (m_kTransactions.containsKey(kTransactionIdentifier)) {
			Purchase kTransaction = m_kTransactions.get(kTransactionIdentifier);

			// Unknown identifiers are ignored, so finishing a transaction twice does nothing after
			// the first consume removes it.
			m_kIabHelper.consumeAsync(kTransaction, ConsumeFinishedListener);
		}
	}

	// ----------
	// Java Listeners
	// ----------

	IabHelper.QueryInventoryFinishedListener GotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult kResult,
				Inventory kInventory) {
			// Open purchases are reported again so that purchases not yet consumed in an earlier
			// session reach native code and can be finished.
			if (!kResult.isFailure()) {
				List<Purchase> kOpenPurchases = kInventory.getAllPurchases();

				for (Purchase kPurchase : kOpenPurchases) {
					m_kTransactions.put(kPurchase.getOrderId(), kPurchase);

					nativeOnBought(kPurchase.getSku(),
							kPurchase.getOrderId(),
							kPurchase.getOriginalJson(),
							kPurchase.getSignature());
				}

				// Add products
				List<String> kProductIdentifiers = new ArrayList<String>(
						m_kProducts.keySet());

				for (String kProductIdentifier : kProductIdentifiers) {
					// Looks up store details for each registered product; the title and localized
					// price string come from these.
					SkuDetails kDetails = kInventory.getSkuDetails(kProductIdentifier);

					String kTitle = kDetails.getTitle();
					String kDescription = kDetails.getDescription();
					String kPriceLocale = kDetails.getPrice();
					String kPrice = new String();

					try {
						JSONObject detailsJson = new JSONObject(kDetails.mJson);
						kPrice = detailsJson.optString("price_amount_micros");
						// The store reports the price in millionths of the currency unit, so
						// dividing by 10000 gives hundredths: 1990000 micros becomes 199 for a
						// 1.99 price.
						Long nPrice = Long.parseLong(kPrice) / 10000;
						kPrice = nPrice.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					nativeAddPurchaseDetails(kProductIdentifier, kTitle,
							kDescription, kPrice, kPriceLocale);
				}
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult kResult, Purchase kPurchase) {
			// Every failed result, including a user cancelling the flow, is reported to native
			// code as a cancel.
			if (kResult.isFailure()) {
				nativeOnCancel();
			} else {
				m_kTransactions.put(kPurchase.getOrderId(), kPurchase);

				nativeOnBought(kPurchase.getSku(), kPurchase.getOrderId(),
						kPurchase.getOriginalJson(), kPurchase.getSignature());
			}
		}
	};

	IabHelper.OnConsumeFinishedListener ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase kPurchase, IabResult result) {
			// The entry is removed whatever the consume result is.
			if (m_kTransactions.containsKey(kPurchase.getOrderId())) {
				m_kTransactions.remove(kPurchase.getOrderId());
			}
		}
	};

	// ----------
	// Native callback
	// ----------

	public static native void nativeAddPurchaseDetails(
			String kProductIdentifier, String kTitle, String kDescription,
			String kPrice, String kPriceLocale);

	/**
	 * The transaction identifier is the order ID, which native code passes back to
	 * finishTransaction to consume the purchase.
	 */
	public static native void nativeOnBought(String kProductIdentifier,
			String kTransactionIdentifier, String kMessage, String kSignature);

	public static native void nativeOnCancel();
}
