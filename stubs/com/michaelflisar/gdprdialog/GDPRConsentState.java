// Stand-in for the GDPR consent dialog library (not served here): the stored consent.
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {
    private final GDPRConsent consent;

    GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}
