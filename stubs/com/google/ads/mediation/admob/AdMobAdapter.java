// Stand-in for Google Mobile Ads (not served here): the key under which AdMob's extras are kept.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
