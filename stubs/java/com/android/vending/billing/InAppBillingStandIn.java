/*
 * Stand-in for the Play Store's in-app billing service (a billing service, not rebuilt here),
 * bound in process by a run or a test where the device would bind the store. Its catalogue is
 * what the run or test adds. A purchase ends unpaid, unless a test's own call sets it to pay;
 * a paid purchase is signed with the stand-in's own key, which no app key verifies.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InAppBillingStandIn extends IInAppBillingService.Stub
{
	private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, JSONObject> mCatalogue = new LinkedHashMap<>();
	/** Owned purchases: purchase token to purchase JSON and its signature. */
	private final Map<String, String[]> mOwned = new LinkedHashMap<>();
	private boolean mPays = false;
	private String mPendingSku, mPendingPayload;
	private int mOrders = 0;

	public InAppBillingStandIn(Context context)
	{
		mContext = context;
	}

	public void addProduct(String productId, String title, String description, String price, long priceAmountMicros) throws JSONException
	{
		mCatalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp").put("title", title)
				.put("description", description).put("price", price).put("price_amount_micros", priceAmountMicros));
	}

	/** Only a test's own call sets the store to take payment. */
	public void setPays(boolean pays)
	{
		mPays = pays;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 && "inapp".equals(type) ? OK : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (mCatalogue.containsKey(sku))
				details.add(mCatalogue.get(sku).toString());
		Bundle answer = response(OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		if (!mCatalogue.containsKey(sku))
			return response(ITEM_UNAVAILABLE);
		mPendingSku = sku;
		mPendingPayload = developerPayload;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		Bundle answer = response(OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	/** What the purchase screen hands back to the app for the pending purchase. */
	public Intent answerPurchase() throws JSONException, GeneralSecurityException
	{
		if (!mPays)
			return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
		mOrders++;
		String token = "token." + mOrders;
		String json = new JSONObject().put("orderId", "GPA.stand-in." + mOrders).put("packageName", mContext.getPackageName())
				.put("productId", mPendingSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", mPendingPayload).put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		signer.update(json.getBytes());
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		mOwned.put(token, new String[] {json, signature});
		return new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
		for (String[] purchase : mOwned.values())
		{
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle answer = response(OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return mOwned.remove(purchaseToken) == null ? ITEM_NOT_OWNED : OK;
	}

	private static Bundle response(int code)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
