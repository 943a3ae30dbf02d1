package com.google.android.gms.ads;

/**
 *
 * AdRequest (stand-in)
 *
 * A stand-in for the ad library's request, which no registry
 * here serves. No ad service is asked, so the test devices
 * it is built with are not sent anywhere.
 *
 */
public class AdRequest {

	// Names the emulator as a test device
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
