/*
 * Stand-in for the ad service's listener (the real ad SDK is not served here and is not rebuilt).
 * Only the callback that the AdView stand-in makes is declared.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}
}
