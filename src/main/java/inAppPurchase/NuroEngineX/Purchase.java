/*
 * Parses the service's purchase JSON into order id, product id and token, keeping the JSON and its
 * signature unchanged.
 */
package inAppPurchase.NuroEngineX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its JSON and the signature over that JSON.
 */
public class Purchase {
	private final String m_kOrderId;
	private final String m_kSku;
	private final String m_kToken;
	private final String m_kOriginalJson;
	private final String m_kSignature;

	public Purchase(String kJsonPurchaseInfo, String kSignature) throws JSONException {
		JSONObject kJson = new JSONObject(kJsonPurchaseInfo);
		// optString gives an empty string for a missing key, so only malformed JSON makes the
		// constructor throw.
		m_kOrderId = kJson.optString("orderId");
		m_kSku = kJson.optString("productId");
		m_kToken = kJson.optString("purchaseToken");
		// Kept verbatim because the signature covers these exact characters.
		m_kOriginalJson = kJsonPurchaseInfo;
		m_kSignature = kSignature;
	}

	public String getOrderId() {
		return m_kOrderId;
	}

	public String getSku() {
		return m_kSku;
	}

	public String getToken() {
		return m_kToken;
	}

	public String getOriginalJson() {
		return m_kOriginalJson;
	}

	public String getSignature() {
		return m_kSignature;
	}
}
