/*
 * Manages a single AdMob interstitial: launchInterstitial builds it and attaches a listener,
 * loadInterstitial requests an ad, and showAdInterstitial displays it once it has loaded.
 * launchInterstitial does not load anything itself, so callers must call loadInterstitial after
 * it. From then on the listener requests a fresh ad after each close and after each failed load,
 * which keeps an ad on the way without further calls.
 */
package com.jallerix.fortnitetracker.Common.Ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.fortnitetracker.R;

/**
 * Wraps one AdMob interstitial, created by launchInterstitial. Before that, loadInterstitial does
 * nothing and isAdLoaded is false.
 */
public class AdMob {
    Context context;
    InterstitialAd interstitialAd;
    String idInterstitial;

    /**
     * Reads the ad unit id from string resources. Calling this again replaces the previous ad
     * object and its listener.
     */
    public void launchInterstitial(final Context context) {
        this.idInterstitial = context.getResources().getString(R.string.adMob_interstitial_id);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(idInterstitial);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("", "AD FAILED TO LOAD: " + i);
                loadInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("", "AD LOADED SUCCESSFULLY");
            }
        });
    }

    /**
     * When no ad is ready, the exception thrown below is caught by this same block, so the call
     * only logs and returns. Callers never receive an exception from it.
     */
    public void showAdInterstitial() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("", "PROBLEMA CARGANDO INTERSTITIAL ADMOB");
                throw new RuntimeException("AdMob interstitial not loaded");
            }
        } catch (Exception e) {
            Log.d("INFO: ", "Exception caught");
        }
    }

    public void loadInterstitial() {
        AdRequest request = new AdRequest.Builder()
                .build();
        if (interstitialAd != null) interstitialAd.loadAd(request);

    }

    public boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

}
