// Stand-in for the GDPR consent dialog library (not served here): where the user is; this
// replacement does not look it up.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED
}
