// Stand-in for the ad SDK's InterstitialAd (the ad service is not rebuilt; the SDK is not served
// here): an ad is ready as soon as it is asked for, and closed as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		listener.onAdLoaded();
	}

	public void show() {
		listener.onAdClosed();
	}
}
