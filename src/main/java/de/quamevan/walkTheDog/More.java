package de.quamevan.walkTheDog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.webkit.WebView;
import android.widget.TabHost;

/**
 * This class functions as a 'More' Tab: when shown, it opens the
 * publisher's page in the Android Market
 */
public class More extends Activity {
	WebView webview;

	boolean fromOnCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Global.debug)
			Debug.waitForDebugger();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		webview = (WebView) findViewById(R.id.webViewMore);
		// enables JavaScript for the page
		webview.getSettings().setJavaScriptEnabled(true);

		fromOnCreate = true;
	}

	/*
	 * Cycles through the tabs when coming back to this tab, otherwise
	 * forwards to the publisher's page in the Android Market
	 */

	@Override
	public void onResume() {
		super.onResume();

		// Needs a parent activity holding the tabhost view.
		TabHost tabs = (TabHost) getParent().findViewById(
				android.R.id.tabhost);
		// After onCreate the flag is true and the market opens; coming back from it the flag is
		// false, so the first tab is shown and the flag rearmed for the next visit.
		if (!fromOnCreate) { // workaround: switch back to the first tab
			tabs.setCurrentTab(2);
			tabs.setCurrentTab(1);
			tabs.setCurrentTab(0);
			fromOnCreate = true;
		}
		else {
			String url = "market://search?q=pub:DogAppPublisher";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			fromOnCreate = false;

		}

	}

	@Override
	public void onPause() {

		super.onPause();

	}

}
