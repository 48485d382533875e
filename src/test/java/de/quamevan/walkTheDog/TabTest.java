/*
 * Checks the Tab host as a whole: its four tabs and their sizing, and the Fido tab's parent. It
 * also covers the settings' defaults and their effect on the Log tab's stars, the More tab's
 * market intent, and that the generated R ids match the built resources. Tabs are switched through
 * the real TabHost, so HostShadows supplies each tab's lifecycle.
 */
package de.quamevan.walkTheDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.TabHost;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabTest {

	@Test
	public void startShowsFourTabsWithTheFidoTabCurrent() {
		Tab tab = Robolectric.buildActivity(Tab.class).setup().get();
		TabHost tabHost = tab.getTabHost();

		assertEquals(4, tabHost.getTabWidget().getTabCount());
		assertEquals(0, tabHost.getCurrentTab());
		// The last tab's height is a sixteenth of the display height plus 8; an 800 pixel display
		// gives 58.
		int height = (int) (tab.h_GetDisplayHeight() / 16) + 8;
		assertEquals(height, tabHost.getTabWidget().getChildAt(3).getLayoutParams().height);
		Activity fido = tab.getCurrentActivity();
		assertTrue(fido instanceof WalkTheDogActivity);
		assertSame(tab, fido.getParent());
	}

	@Test
	public void targetSavedInTheSettingsTabChangesTheLogTabsStars() {
		Tab tab = Robolectric.buildActivity(Tab.class).setup().get();
		// Eight samples at four a minute are 2 active minutes, about 3% of the default 62-minute
		// target, so no star is lit.
		Samples.insert(tab, 8, 50);
		TabHost tabHost = tab.getTabHost();
		tabHost.setCurrentTab(1);
		assertEquals(0, LogTabTest.litStars((ShowDataActivity) tab.getCurrentActivity()));

		tabHost.setCurrentTab(2);
		PreferenceScreen settings = ((PreferencesActivity) tab.getCurrentActivity()).getPreferenceScreen();
		// The defaults 8 and 18 match the ones Wakeup.isWalkTime falls back on.
		assertEquals(3, settings.getPreferenceCount());
		assertEquals("8", ((ListPreference) settings.findPreference("morningGassi")).getValue());
		assertEquals("18", ((ListPreference) settings.findPreference("eveningGassi")).getValue());
		((EditTextPreference) settings.findPreference("targetDailyActivity")).setText("4");

		// 2 of the target's 5 minutes: 40%
		tabHost.setCurrentTab(1);
		assertEquals(2, LogTabTest.litStars((ShowDataActivity) tab.getCurrentActivity()));

		// an emptied target counts as the default 61
		tabHost.setCurrentTab(2);
		((EditTextPreference) settings.findPreference("targetDailyActivity")).setText("");
		tabHost.setCurrentTab(1);
		// 2 of 62 minutes again lights no star.
		assertEquals(0, LogTabTest.litStars((ShowDataActivity) tab.getCurrentActivity()));
	}

	@Test
	public void moreTabOpensThePublishersMarketPageAndComingBackShowsTheFirstTab() {
		ActivityController<Tab> controller = Robolectric.buildActivity(Tab.class).setup();
		Tab tab = controller.get();
		tab.getTabHost().setCurrentTab(3);
		// Choosing tab 3 starts an outside activity rather than showing content.
		Intent market = shadowOf((Activity) tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:DogAppPublisher", market.getDataString());

		// A full trip to the background and back leaves tab 0 current again.
		controller.pause().stop().restart().resume();
		assertEquals(0, tab.getTabHost().getCurrentTab());
	}

	@Test
	public void everyBuiltResourceHasTheIdOfRJava() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses())
			for (Field field : type.getFields()) {
				// getIdentifier gives 0 for names that were not built, and those are skipped.
				int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "de.quamevan.walkTheDog");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					found++;
				}
			}
		// Adding or removing a built resource changes this count.
		assertEquals(55, found);
	}
}
