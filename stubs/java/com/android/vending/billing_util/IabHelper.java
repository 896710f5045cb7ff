// Stand-in for the in-app billing helper: no store is reached and nothing is ever paid for. The
// inventory owns nothing and every purchase flow ends in a failure result.
package com.android.vending.billing_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private int purchaseRequestCode = -1;

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context) {
	}

	public Inventory queryInventory() {
		return new Inventory();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		purchaseRequestCode = requestCode;
		// The listener runs synchronously, before launchPurchaseFlow returns, instead of after a
		// purchase screen's result comes back through handleActivityResult.
		listener.onIabPurchaseFinished(new IabResult(
				BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing unavailable: " + sku + " was not bought"), null);
	}

	// A result is the helper's own when it answers the purchase flow launched last.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == purchaseRequestCode;
	}

	public void dispose() {
	}
}
