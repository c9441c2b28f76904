// Stand-in for the GDPR consent dialog library (not served here): the consents a user can give.
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT
}
