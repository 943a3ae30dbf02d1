package com.google.android.gms.ads;

/**
 *
 * AdListener (stand-in)
 *
 * A stand-in for the ad library's listener, which no registry
 * here serves. It holds only the callback the app overrides.
 *
 */
public abstract class AdListener {

	// Called by AdView once an ad has loaded
	public void onAdLoaded() {
	}
}
