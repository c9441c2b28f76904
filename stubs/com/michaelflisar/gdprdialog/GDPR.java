// Stand-in for the GDPR consent dialog library (not served here): a small working replacement that
// keeps the user's consent in the app's SharedPreferences and asks for it with an AlertDialog.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Unlike the library, which shows its own consent dialog built from the setup, this stub asks with
 * one fixed AlertDialog and never looks up where the user is.
 */
public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private static final String KEY_CONSENT = "consent";

    private SharedPreferences preferences;

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRLocation location);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        preferences = context.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        return this;
    }

    public GDPRConsentState getConsentState() {
        return new GDPRConsentState(GDPRConsent.valueOf(preferences.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())));
    }

    public void checkIfNeedsToBeShown(IGDPRCallback callback, GDPRSetup setup) {
        GDPRConsentState state = getConsentState();
        if (state.getConsent() == GDPRConsent.UNKNOWN) {
            // Always reports UNDEFINED, since no location lookup is done here.
            callback.onConsentNeedsToBeRequested(GDPRLocation.UNDEFINED);
        } else {
            callback.onConsentInfoUpdate(state, false);
        }
    }

    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, GDPRLocation location) {
        new AlertDialog.Builder(activity)
                .setMessage("Folosim reclame pentru a finanta aplicatia. Permiteti reclame personalizate?")
                .setPositiveButton("Da, reclame personalizate", choice(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Nu, doar reclame nepersonalizate", choice(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY))
                .setCancelable(!setup.forceSelection)
                .show();
    }

    private DialogInterface.OnClickListener choice(final IGDPRCallback callback, final GDPRConsent consent) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putString(KEY_CONSENT, consent.name()).apply();
                callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
            }
        };
    }
}
