// Stand-in for Google Mobile Ads (not served here): an interstitial that never loads, so it is
// never shown; the last request loaded is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
