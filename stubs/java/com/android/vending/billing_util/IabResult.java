// Stand-in for the in-app billing helper: the response code of a billing call and its message.
package com.android.vending.billing_util;

public class IabResult {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
