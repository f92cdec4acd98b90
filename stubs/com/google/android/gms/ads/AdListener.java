// Stand-in for the ad SDK's AdListener (the ad service is not rebuilt; the SDK is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
