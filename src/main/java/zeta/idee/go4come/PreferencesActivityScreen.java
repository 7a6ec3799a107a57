/*
 * Shows the settings listed in R.xml.mypreferences; the preference framework writes each change to
 * the app's default shared preferences, where the game reads them.
 */
package zeta.idee.go4come;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen started from the "like" bar and the Preferences menu item. Go4comeActivity
 * reads the stored values again in getMyPreferences when this screen returns.
 */
public class PreferencesActivityScreen extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mypreferences);
	}
}
