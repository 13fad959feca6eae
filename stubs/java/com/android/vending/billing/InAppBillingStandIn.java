/*
 * Stand-in for the Play Store's in-app billing service (a billing service, not rebuilt here),
 * bound in process by a run or a test where the device would bind the store. Its catalogue is
 * what the run or test adds. It answers every purchase unpaid (user cancelled), so nothing is
 * ever owned: it reports no purchases and consumes none.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InAppBillingStandIn extends IInAppBillingService.Stub
{
	private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, JSONObject> mCatalogue = new LinkedHashMap<>();

	public InAppBillingStandIn(Context context)
	{
		mContext = context;
	}

	public void addProduct(String productId, String title, String description, String price, long priceAmountMicros) throws JSONException
	{
		mCatalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp").put("title", title)
				.put("description", description).put("price", price).put("price_amount_micros", priceAmountMicros));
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
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		Bundle answer = response(OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	/** What the purchase screen hands back to the app for the pending purchase: always unpaid. */
	public Intent answerPurchase()
	{
		return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle answer = response(OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return ITEM_NOT_OWNED;
	}

	private static Bundle response(int code)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
