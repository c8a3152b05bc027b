// Stand-in for the ad service, which is not rebuilt here: it serves no ads.
// A plain, empty View; loadAd answers onReceiveAd on the main thread, posted, unless destroy
// has dropped the listener.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * Ignores the size and unit id, which the SDK uses to request ads.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
