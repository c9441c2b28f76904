// Stand-in for the GDPR consent dialog library (not served here): how the consent dialog is shown.
// Only forced selection changes this replacement's dialog; the other options are kept.
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    final String[] networks;
    boolean explicitAgeConfirmation;
    boolean bottomSheet;
    boolean forceSelection;
    boolean shortQuestion;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        this.explicitAgeConfirmation = explicitAgeConfirmation;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }
}
