/*
 * Hosts the search screen: a material view pager with one page, a bottom banner and an exit
 * interstitial. On create it loads the interstitial, starts the GDPR consent check with this
 * activity as callback, builds the pager and shows the banner. Back presses are ignored for two
 * seconds and then ask for confirmation. Confirming shows the interstitial once if it has loaded,
 * and its close handler finishes the activity. When consent changes locally, the activity restarts
 * itself so ads are requested again with the new consent.
 */
package publici.notari.notaripublici;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRSetup;

public class MainActivity extends AppCompatActivity implements GDPR.IGDPRCallback{

    private MaterialViewPager mViewPager;
    private InterstitialAd mInterstitialAd;
    /**
     * Set when the interstitial is closed, so a later confirmation finishes directly instead of
     * showing the ad again.
     */
    private boolean wasAdShown = false;
    /**
     * Becomes true two seconds after creation through the handler below; until then back presses
     * do nothing.
     */
    boolean canExit = false;
    GDPRSetup setup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called after setContentView because the workaround reads the first child of the content
        // frame.
        AndroidBug5497Workaround.assistActivity(this);
        
        AdsManager ads = new AdsManager(this);
		mInterstitialAd = ads.loadInterstitialAd(getString(R.string.appExitInterstitial)); // !!! ATENTIE la id-ul anunt-ului !!!
		// Closing the ad is what ends the activity on the ad path of the exit dialog.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				wasAdShown = true;
				finish();
			}
        });

        setup = new GDPRSetup(GDPRDefinitions.ADMOB)
				.withExplicitAgeConfirmation(true)
                .withBottomSheet(true)
				.withForceSelection(true)
                .withShortQuestion(true);
		// Results arrive through the IGDPRCallback methods below; the setup is kept in a field
		// because the dialog request reuses it.
		GDPR.getInstance().checkIfNeedsToBeShown(this, setup);

        mViewPager = findViewById(R.id.materialViewPager);

        mViewPager.getViewPager().setAdapter(new PagesAdapter(getSupportFragmentManager()));
        mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
            @Override
            public HeaderDesign getHeaderDesign(int page) {
            	return HeaderDesign.fromColorAndDrawable(
                        getResources().getColor(R.color.white),
                        getResources().getDrawable(
                        		R.drawable.background3_dark
                                )
                );
            }
        });

        // The limit equals the page count, 1 here, so the page is kept alive rather than
        // recreated.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

        // A second AdsManager is built here, and its constructor initializes the Mobile Ads SDK
        // again.
        new AdsManager(this).ShowMobileAd(findViewById(R.id.appMainBottom),getString(R.string.appMainBottom));




        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                canExit=true;
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onBackPressed() {
        if (canExit){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getString(R.string.infoExit))
                    .setPositiveButton(getString(R.string.infoExitYes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // If the ad has not loaded yet, the activity simply finishes and the
                            // ad is skipped.
                            if (mInterstitialAd.isLoaded() && !wasAdShown) {
                                mInterstitialAd.show();
                            } else {
                                finish();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.infoExitNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    class PagesAdapter extends FragmentStatePagerAdapter {

        public PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a fresh single search page, and there is only one position.
            return RecyclerViewFragment.newInstance("SINGLE", getApplicationContext());
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

	@Override
	public void onConsentNeedsToBeRequested(GDPRLocation gdprLocation)
	{
		GDPR.getInstance().showDialog(this, setup, gdprLocation);
	}

	@Override
	public void onConsentInfoUpdate(GDPRConsentState consentState, boolean consentIsLocal)
	{
		// Only a choice made locally restarts the activity. Finishing and then starting the same
		// intent rebuilds the screen, so ad requests pick up the new consent state.
		if(consentIsLocal)
		{
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}
}
