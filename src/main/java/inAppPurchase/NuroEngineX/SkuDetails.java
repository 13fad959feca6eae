/*
 * Parses a product's details JSON into id, price, title and description strings.
 */
package inAppPurchase.NuroEngineX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service reports them; mJson keeps the service's JSON.
 */
public class SkuDetails {
	String mJson;
	private final String m_kSku;
	private final String m_kPrice;
	private final String m_kTitle;
	private final String m_kDescription;

	public SkuDetails(String kJson) throws JSONException {
		// The raw string is stored before parsing, but malformed JSON still makes the constructor
		// throw and leaves no object.
		mJson = kJson;
		JSONObject kObject = new JSONObject(kJson);
		// Missing keys become empty strings; the price stays whatever text the service sends, not
		// a number.
		m_kSku = kObject.optString("productId");
		m_kPrice = kObject.optString("price");
		m_kTitle = kObject.optString("title");
		m_kDescription = kObject.optString("description");
	}

	public String getSku() {
		return m_kSku;
	}

	public String getPrice() {
		return m_kPrice;
	}

	public String getTitle() {
		return m_kTitle;
	}

	public String getDescription() {
		return m_kDescription;
	}
}
