// Stand-in for the AdMob SDK, which no registry here serves: an interstitial that never loads.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    /**
     * Always false in this stub, unlike AdMob after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
