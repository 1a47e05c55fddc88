/*
 * Reacts to an interstitial ad being closed, or sending the user out of the app, by requesting a
 * fresh ad on the activity's interstitial when one exists and raising the activity's
 * mShowRateDialog flag.
 */
package com.norlano.lw.santami.lite.crosspromo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdListener extends AdListener
{
	final MainActivity activity;
	public InterstitialAdListener(MainActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onAdClosed() {
		AdRequest adRequestFull = new AdRequest.Builder().build();

		if( activity.interstitialAd != null)
		{
			activity.interstitialAd.loadAd(adRequestFull);
		}

		activity.mShowRateDialog = true;
	}

	@Override
	public void onAdLeftApplication() {
		AdRequest adRequestFull = new AdRequest.Builder().build();

		if( activity.interstitialAd != null)
		{
			activity.interstitialAd.loadAd(adRequestFull);
		}

		activity.mShowRateDialog = true;
	}
}
