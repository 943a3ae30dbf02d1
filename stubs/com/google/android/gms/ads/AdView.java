package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * AdView (stand-in)
 *
 * A stand-in for the ad library's banner view, which no registry
 * here serves; no ad service is reached. loadAd uses no network
 * and tells its listener at once that the ad has loaded.
 *
 */
public class AdView extends View {

	// Listener told of the load
	private AdListener mAdListener = null;

	// Constructor used by the layout inflater
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}
}
