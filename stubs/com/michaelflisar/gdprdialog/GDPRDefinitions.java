// Stand-in for the GDPR consent dialog library (not served here): the ad networks that ask for consent.
package com.michaelflisar.gdprdialog;

public class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
}
