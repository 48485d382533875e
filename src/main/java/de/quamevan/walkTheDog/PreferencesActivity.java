/*
 * Shows the preferences defined in the prefs XML resource; PreferenceActivity stores them in the
 * default shared preferences that Wakeup reads.
 */
package de.quamevan.walkTheDog;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The Settings tab: daily target and walk times.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
