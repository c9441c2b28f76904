/*
 * Robolectric tests of MainActivity cover the first start and its consent dialog, the "npa" extra
 * on banner and interstitial ad requests for each consent answer, restoring after process death,
 * the exit question on back and resizing for the keyboard. Most tests answer the consent dialog
 * first through startWithConsent, because that answer finishes the activity and starts a new one.
 * Checks run only after the main looper has been idled, so that work posted during startup has
 * already happened.
 */
package publici.notari.notaripublici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the activity through setup and then idles the main looper, so that dialogs and
     * callbacks posted during startup, such as the banner's load result, are in place before any
     * assertion.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the consent dialog of the first start and returns the restarted MainActivity. */
    private static MainActivity startWithConsent(int button) {
        MainActivity first = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles so that the click's effects, finishing this activity and starting the next, have
        // run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        return start();
    }

    /**
     * Gives null when the request carries no AdMob extras bundle or that bundle has no "npa" key;
     * the tests expect "1" for non-personalised requests.
     */
    private static String npa(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void startShowsSearchCardAndBanner() {
        // The manifest's application class must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = start();
        for (int id : new int[]{R.id.etNumeNotar, R.id.etOrasNotar, R.id.btnSearch, R.id.btnSearchNearby}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        LinearLayout bottom = activity.findViewById(R.id.appMainBottom);
        // At start the bottom bar holds exactly one child, the banner.
        assertEquals(1, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof AdView);
    }

    @Test
    public void consentIsAskedOnceAndStored() {
        // Before any start the stored consent is UNKNOWN, which is what makes the first start show
        // the dialog.
        assertEquals(GDPRConsent.UNKNOWN, GDPR.getInstance().getConsentState().getConsent());
        startWithConsent(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPR.getInstance().getConsentState().getConsent());
        // Only the first start's dialog was ever shown, so the restarted activity does not ask
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nonPersonalConsentAsksForNonPersonalAds() {
        MainActivity activity = startWithConsent(DialogInterface.BUTTON_NEGATIVE);
        LinearLayout bottom = activity.findViewById(R.id.appMainBottom);
        assertEquals(1, bottom.getChildCount());
        AdView banner = (AdView) bottom.getChildAt(0);
        assertSame(AdSize.BANNER, banner.getAdSize());
        // The negative answer must mark the banner and both kinds of interstitial request as
        // non-personalised with "1".
        assertEquals("1", npa(banner.getLastRequest()));
        AdsManager ads = new AdsManager(activity);
        assertEquals("1", npa(ads.loadInterstitialAd("id").getLastRequest()));
        assertEquals("1", npa(ads.loadInterstitialAdChildSafe("id").getLastRequest()));
    }

    @Test
    public void personalConsentAsksForPersonalAds() {
        MainActivity activity = startWithConsent(DialogInterface.BUTTON_POSITIVE);
        LinearLayout bottom = activity.findViewById(R.id.appMainBottom);
        // The positive answer leaves out the "npa" extra entirely instead of sending another
        // value.
        assertNull(npa(((AdView) bottom.getChildAt(0)).getLastRequest()));
        AdsManager ads = new AdsManager(activity);
        assertNull(npa(ads.loadInterstitialAd("id").getLastRequest()));
        AdRequest childSafe = ads.loadInterstitialAdChildSafe("id").getLastRequest();
        assertNull(npa(childSafe));
        // Personal consent does not drop the child-directed tag from the child-safe interstitial.
        assertTrue(childSafe.isChildDirected());
    }

    @Test
    public void restoredAfterProcessDeathShowsSearchCard() {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        // Clears the static RecyclerViewFragment.type to imitate process death, where statics are
        // lost but the saved bundle survives, so the restore below cannot rely on that static.
        RecyclerViewFragment.type = null;
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restored.findViewById(R.id.btnSearch).isShown());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = startWithConsent(DialogInterface.BUTTON_POSITIVE);
        activity.onBackPressed();
        // The count is still the consent dialog alone, so the first press adds no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // After two seconds a further press must bring up the exit question with the infoExit
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.infoExit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer keeps the activity running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new press and the positive answer finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardShrinksTheContent() {
        MainActivity activity = start();
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        int rootHeight = content.getRootView().getHeight();
        // Halving the display imitates a keyboard covering the lower half of the window.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(rootHeight / 2);
        content.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The hidden part must be more than a quarter of the root, for example a root of 1000 px
        // with 500 px visible hides 500, which is over 250, and the content's height must then
        // equal the visible height.
        assertTrue(rootHeight - visible.height() > rootHeight / 4);
        assertEquals(visible.height(), content.getLayoutParams().height);
    }
}
