/*
 * Stand-in for the ad service's request (the real ad SDK is not served here and is not rebuilt).
 * No ad is ever requested, so the test device ids are taken and dropped.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
