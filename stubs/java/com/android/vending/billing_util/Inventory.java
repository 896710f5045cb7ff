// Stand-in for the in-app billing helper: the products the user owns. Nothing is paid for here,
// so it owns none.
package com.android.vending.billing_util;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}
}
