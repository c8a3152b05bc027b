// Stand-in for the ad service, which is not rebuilt here: it serves no ads.
// loadAd answers onReceiveAd on the main thread, posted; show() only logs that it was shown.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;

	/**
	 * Ignores both arguments, which the SDK uses to fetch and present the ad.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial shown");
	}
}
