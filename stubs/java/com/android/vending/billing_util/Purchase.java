// Stand-in for the in-app billing helper: a bought product. The stand-in makes none; only a
// test's own call builds one.
package com.android.vending.billing_util;

public class Purchase {

	private final String developerPayload;

	/**
	 * Takes only the payload; the real class parses purchase JSON and a signature.
	 */
	public Purchase(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
