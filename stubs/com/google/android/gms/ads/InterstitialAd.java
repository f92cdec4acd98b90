// Stand-in for the ad SDK's InterstitialAd (the ad service is not rebuilt; the SDK is not served
// here): an ad is ready as soon as it is asked for, and closed as soon as it is shown; when a test
// sets noFill, loading fails as the service fails when it has no ad to give.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private static final int ERROR_CODE_NO_FILL = 3;

	public static boolean noFill;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if(noFill) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		} else {
			listener.onAdLoaded();
		}
	}

	public void show() {
		listener.onAdClosed();
	}
}
