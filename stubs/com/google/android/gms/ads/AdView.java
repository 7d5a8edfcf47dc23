/*
 * Stand-in for the ad service's banner view (the real ad SDK is not served here and is not
 * rebuilt). It is an empty View that layouts can inflate; it reaches no network, so every load
 * ends by telling the listener that no ad was loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/** The ad service's error code for a request that got no ad. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}
}
