package inAppPurchase.NuroEngineX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The product details and the owned purchases that an inventory query found.
 */
public class Inventory {
	private final HashMap<String, SkuDetails> m_kSkuDetails = new HashMap<String, SkuDetails>();
	private final HashMap<String, Purchase> m_kPurchases = new HashMap<String, Purchase>();

	/**
	 * Null for a product the service does not know.
	 */
	public SkuDetails getSkuDetails(String kSku) {
		return m_kSkuDetails.get(kSku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(m_kPurchases.values());
	}

	void addSkuDetails(SkuDetails kDetails) {
		m_kSkuDetails.put(kDetails.getSku(), kDetails);
	}

	void addPurchase(Purchase kPurchase) {
		m_kPurchases.put(kPurchase.getSku(), kPurchase);
	}
}
