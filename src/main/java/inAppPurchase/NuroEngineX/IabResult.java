package inAppPurchase.NuroEngineX;

/**
 * The outcome of a billing operation: the billing service's response code and a message.
 */
public class IabResult {
	private final int m_nResponse;
	private final String m_kMessage;

	public IabResult(int nResponse, String kMessage) {
		m_nResponse = nResponse;
		m_kMessage = kMessage + " (response: " + nResponse + ")";
	}

	public boolean isSuccess() {
		return m_nResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + m_kMessage;
	}
}
