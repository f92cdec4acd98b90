// Stand-in for the ad SDK's banner view (the ad service is not rebuilt; the SDK is not served here):
// a plain grey area where the banner would be, which loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
	}
}
