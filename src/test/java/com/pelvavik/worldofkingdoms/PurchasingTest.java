/*
 * Checks the in-app purchase bridge Purchasing against InAppBillingStandIn, either bound where the
 * device would bind the store or not bound at all. startWithStore builds a two-product catalogue,
 * binds it if asked, starts Main, adds both products and calls initialize. It then waits until the
 * engine has heard of the second product. The tests buy, feed results into Main.onActivityResult,
 * and compare the engine log from Start.engine.
 */
package com.pelvavik.worldofkingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import com.android.vending.billing.InAppBillingStandIn;
import inAppPurchase.NuroEngineX.Purchasing;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PurchasingTest
{
	private Main m_kMain;
	/**
	 * Holds the catalogue and supplies the purchase answer that a test hands back to Main.
	 */
	private InAppBillingStandIn m_kStore;

	/** Binds the store's stand-in where the device would, then starts Main and initializes. */
	private void startWithStore(boolean bBound) throws Exception
	{
		m_kStore = new InAppBillingStandIn(RuntimeEnvironment.getApplication());
		// Prices are in micros: 1990000 is 1.99, and 3000009999 is 3000.009999, which is too large
		// for an int.
		m_kStore.addProduct("gold", "Gold", "A bag of gold", "1,99 €", 1990000);
		m_kStore.addProduct("gems", "Gems", "A chest of gems", "¥3,000", 3000009999L);
		// Without this binding, the bind intent for the billing service finds no service.
		if (bBound)
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "InAppBillingService"), m_kStore);
		m_kMain = Start.start().get();
		// Both products are added before initialize, which asks the store for their details.
		Purchasing.addProduct("gold", true);
		Purchasing.addProduct("gems", true);
		Purchasing.initialize();
		// Waits only when the store is bound, until the line for "gems", the last product added,
		// appears; unbound, no announcement comes.
		Start.await(() -> !bBound || Start.engine().contains("gems"));
	}

	@Test
	public void initializeAnnouncesEachAddedProductWithItsPriceInHundredths() throws Exception
	{
		startWithStore(true);
		// 1990000 micros divided by 10000 gives 199 hundredths.
		assertTrue(Start.engine().contains("Purchasing.nativeAddPurchaseDetails(gold, Gold, A bag of gold, 199, 1,99 €)\n"));
		// Micros are cut, not rounded, to hundredths, and a price past 2147 units is no overflow.
		assertTrue(Start.engine().contains("Purchasing.nativeAddPurchaseDetails(gems, Gems, A chest of gems, 300000, ¥3,000)\n"));
	}

	@Test
	public void anUnpaidPurchaseIsCancelledOnceItsOwnResultArrives() throws Exception
	{
		startWithStore(true);
		Purchasing.buyItem("gold");
		ShadowLooper.idleMainLooper();
		// The request code the purchase screen was started with; only a result carrying it counts
		// as the purchase's.
		int nRequestCode = shadowOf(m_kMain).getLastIntentSenderRequest().requestCode;

		// Another screen's result is not the purchase's.
		m_kMain.onActivityResult(5001, Activity.RESULT_OK, null);
		assertFalse(Start.engine().contains("nativeOnCancel"));
		// answerPurchase returns USER_CANCELED, so this result ends the purchase as a cancel.
		m_kMain.onActivityResult(nRequestCode, Activity.RESULT_OK, m_kStore.answerPurchase());
		// Splitting on the name gives one more piece than it occurs, so this checks for exactly
		// one cancel.
		assertEquals(1, Start.engine().split("nativeOnCancel").length - 1);
	}

	@Test
	public void aPaidPurchaseWhoseSignatureFailsIsNotBought() throws Exception
	{
		startWithStore(true);
		Purchasing.buyItem("gold");
		ShadowLooper.idleMainLooper();
		// A paid answer, signed with a key of the test's own that the app's key does not verify.
		String kJson = new JSONObject().put("orderId", "GPA.1").put("productId", "gold").put("purchaseToken", "token.1").toString();
		// Signs the JSON with SHA1withRSA under a freshly generated RSA private key.
		Signature kSigner = Signature.getInstance("SHA1withRSA");
		kSigner.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		kSigner.update(kJson.getBytes());
		// The three extras a paid purchase returns: response code 0, the purchase JSON, and its
		// Base64 signature.
		m_kMain.onActivityResult(shadowOf(m_kMain).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", kJson)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.getEncoder().encodeToString(kSigner.sign())));
		ShadowLooper.idleMainLooper();
		// A signature that does not verify ends as a cancel, never a purchase.
		assertTrue(Start.engine().contains("Purchasing.nativeOnCancel()"));
		assertFalse(Start.engine().contains("nativeOnBought"));
	}

	@Test
	public void finishingAnOrderThatWasNeverBoughtDoesNothing() throws Exception
	{
		startWithStore(true);
		// The engine log after initialize; finishing an unknown order must add nothing to it.
		String kBefore = Start.engine();
		Purchasing.finishTransaction("GPA.never");
		ShadowLooper.idleMainLooper();
		assertEquals(kBefore, Start.engine());
	}

	@Test
	public void buyingBeforeInitializeDoesNothing()
	{
		// Main is started without initialize.
		m_kMain = Start.start().get();
		Purchasing.buyItem("gold");
		ShadowLooper.idleMainLooper();
		// No purchase screen is launched, and the engine hears nothing, not even a cancel.
		assertNull(shadowOf(m_kMain).getLastIntentSenderRequest());
		assertEquals("", Start.engine());
	}

	@Test
	public void withoutTheStoreNothingIsAnnouncedAndABuyIsCancelled() throws Exception
	{
		startWithStore(false);
		// With no store bound, initialize announces no products.
		assertEquals("", Start.engine());
		Purchasing.buyItem("gold");
		ShadowLooper.idleMainLooper();
		// A buy without a store gets a cancel as the engine's only call.
		assertEquals("Purchasing.nativeOnCancel()\n", Start.engine());
	}
}
