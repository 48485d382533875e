/*
 * Looks up the launcher through the package manager, so it follows the manifest, then builds it
 * through setup. It writes each tab's title and Fido's text to standard output and asserts
 * nothing.
 */
package de.quamevan.walkTheDog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, run only by the README's command (mvn -B -q test -Dtest=StartApp): starts the
 * manifest's launcher activity in Robolectric and prints the tabs and what Fido says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast assumes the launcher is Tab and throws ClassCastException otherwise.
		Tab tab = (Tab) Robolectric.buildActivity(launcher, launch).setup().get();

		TabWidget tabs = tab.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("Tab " + i + ": "
					+ ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		// After setup the current tab is the Fido tab, whose verbose view onResume has filled.
		TextView verbose = (TextView) tab.getCurrentActivity().findViewById(R.id.verbose);
		System.out.println("Fido: " + verbose.getText());
	}
}
