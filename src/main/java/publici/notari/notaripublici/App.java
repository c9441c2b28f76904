/*
 * Initializes the GDPR consent library once at process start, before any activity asks for
 * consent.
 */
package publici.notari.notaripublici;

import android.app.Application;

import com.michaelflisar.gdprdialog.GDPR;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// NECESSARY FOR GDPR
		GDPR.getInstance().init(this);

	}

}
