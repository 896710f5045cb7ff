// Stand-in for Google Mobile Ads (no network): the listener that an ad reports its closing to.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
