/*
 * Builds AdMob banner and interstitial requests whose personalization follows the consent state
 * held by the GDPR library singleton. The Activity constructor also initializes the Mobile Ads
 * SDK, and the interstitial loaders need it because they create the ad on that activity. The
 * View/Context constructor only fills fields, which is enough for banners. Each loader starts from
 * a plain request and swaps in one tagged with npa=1 when only non-personal consent is given.
 */
package publici.notari.notaripublici;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;

public class AdsManager {
	View view;
	private Context context;
	private Activity activity;
	private boolean isLoadedFromFragment = false;
	
	AdsManager(Activity activity){
		this.activity = activity;
		
		MobileAds.initialize(this.activity, activity.getString(R.string.mobileAdsAppId));
	}
	
	AdsManager(View view, Context context, boolean isLoadedFromFragment){
		this.view = view;
		this.context = context;
		this.isLoadedFromFragment = isLoadedFromFragment;
	}

	public AdView GetAd(LinearLayout mAdContainer, String mAdUnitID, AdSize mAdSize)
	{
		// With an activity, its application context replaces any stored context. Without one, the
		// context passed to the second constructor must be non-null or the next line throws.
		if (this.activity != null) {
			this.context = this.activity.getApplicationContext();
		}

		AdView mAdView = new AdView(this.context.getApplicationContext());
		mAdView.setAdUnitId(mAdUnitID);
		mAdView.setAdSize(mAdSize);
		// The view is attached before the load starts, so callers get a banner that is already in
		// the layout.
		mAdContainer.addView(mAdView);
		AdRequest adRequest  = new AdRequest.Builder().build();

		GDPRConsentState state = GDPR.getInstance().getConsentState();

		// Any other consent value, such as no decision yet, keeps the plain request built above.
		switch (state.getConsent())
		{
			case PERSONAL_CONSENT:
				adRequest = new AdRequest.Builder().build();
				break;
			case NON_PERSONAL_CONSENT_ONLY:
				Bundle extras = new Bundle();
				// The npa extra asks AdMob for non-personalized ads.
				extras.putString("npa", "1");

				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
				break;
		}

		mAdView.loadAd(adRequest);

		return mAdView;
	}
	
	public void ShowMobileAd(final LinearLayout adContainer, final String adsId){
		try{
			// Tries an adaptive full-width banner first. On a no-fill error it is removed,
			// destroyed and replaced by a standard banner, which gets no listener and so is never
			// retried. Other error codes leave the empty view in place. Any exception during setup
			// is swallowed, so the screen still loads.
			final AdView mAdView = GetAd(adContainer, adsId, new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode){
					if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
					    adContainer.removeView(mAdView);
					    mAdView.destroy();

						GetAd(adContainer, adsId, AdSize.BANNER);
					}
				}
			});
		}
		catch (Exception ignored) { }
	}

	public InterstitialAd loadInterstitialAd(String adUnitID){
		InterstitialAd mInterstitialAd = new InterstitialAd(this.activity);
		mInterstitialAd.setAdUnitId(adUnitID);

		AdRequest adRequest  = new AdRequest.Builder().build();

		GDPRConsentState state = GDPR.getInstance().getConsentState();

		switch (state.getConsent())
		{
			case PERSONAL_CONSENT:
				adRequest = new AdRequest.Builder().build();
				break;
			case NON_PERSONAL_CONSENT_ONLY:
				Bundle extras = new Bundle();
				extras.putString("npa", "1");

				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
				break;
		}

		mInterstitialAd.loadAd(adRequest);

		return mInterstitialAd;
	}

	public InterstitialAd loadInterstitialAdChildSafe(String adUnitID){
        InterstitialAd mInterstitialAd = new InterstitialAd(this.activity);
        mInterstitialAd.setAdUnitId(adUnitID);

        // Every request here, whatever the consent value, carries the child-directed tag.
        AdRequest adRequest  = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();

		GDPRConsentState state = GDPR.getInstance().getConsentState();

		switch (state.getConsent())
		{
			case PERSONAL_CONSENT:
				adRequest = new AdRequest.Builder()
						.tagForChildDirectedTreatment(true)
						.build();
				break;
			case NON_PERSONAL_CONSENT_ONLY:
				Bundle extras = new Bundle();
				extras.putString("npa", "1");

				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.tagForChildDirectedTreatment(true)
						.build();
				break;
		}

        mInterstitialAd.loadAd(adRequest);

        return mInterstitialAd;
    }
}
