// Stand-in for the ad SDK's InterstitialAd: show() opens a plain dialog titled "Ad" in its place.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {

	private final Context context;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
		Dialog ad = new Dialog(context);
		ad.setTitle("Ad");
		ad.show();
	}
}
