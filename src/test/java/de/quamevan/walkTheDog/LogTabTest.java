/*
 * Checks the Log tab under Robolectric: its counts and plot after samples stamped now, the stars
 * against the daily target and the trailing ad view. It also checks what the Quit menu item does
 * to Fido's state, the alarm, notification 0 and the activity. Samples are written before the tab
 * is opened, so its first load already sees them.
 */
package de.quamevan.walkTheDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogTabTest {

	private static String text(ShowDataActivity log, int id) {
		return ((TextView) log.findViewById(id)).getText().toString();
	}

	/**
	 * A star counts as lit when its drawable was created from btn_rating_star_off_selected;
	 * package-visible so that TabTest reuses it.
	 */
	static int litStars(ShowDataActivity log) {
		int lit = 0;
		for (int id : new int[] { R.id.stern1, R.id.stern2, R.id.stern3, R.id.stern4, R.id.stern5 })
			if (shadowOf(((ImageView) log.findViewById(id)).getDrawable()).getCreatedFromResId()
					== R.drawable.btn_rating_star_off_selected)
				lit++;
		return lit;
	}

	@Test
	public void logTabShowsTodaysCountsTheLastHourAndStars() {
		Tab tab = Robolectric.buildActivity(Tab.class).setup().get();
		Samples.insert(tab, 100, 16);
		tab.getTabHost().setCurrentTab(1);
		// Runs whatever is queued on the main looper before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		ShowDataActivity log = (ShowDataActivity) tab.getCurrentActivity();

		assertEquals("Samples today: 100", text(log, R.id.numberSamples));
		// 100 samples at four a minute give 25 minutes.
		assertEquals("Activity today: 25 min", text(log, R.id.activityToday));
		// rowids 4 to 99 make 24 full groups of four; rows 1 to 3 and 100 average 12 and 4
		assertEquals("Activity last hour: 24 min", text(log, R.id.activityLastHour));
		XYSeries series = ((XYPlot) log.findViewById(R.id.mySimpleXYPlot)).getSeriesSet().iterator().next();
		assertEquals(0, series.getY(59).intValue());
		assertEquals(16, series.getY(58).intValue());
		// 25 of the target's 62 minutes: 40%, two stars
		assertEquals(2, litStars(log));
		LinearLayout data = (LinearLayout) log.findViewById(R.id.data);
		// The ad view must be the data layout's last child.
		assertTrue(data.getChildAt(data.getChildCount() - 1) instanceof AdView);

		// a full hour: 241 rows make 61 groups, and the plot keeps the newest 60
		Samples.insert(tab, 141, 16);
		// Advancing the clock three seconds also runs delayed looper tasks, which a plain idle
		// would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		series = ((XYPlot) log.findViewById(R.id.mySimpleXYPlot)).getSeriesSet().iterator().next();
		assertEquals(16, series.getY(0).intValue());
		// No toast was shown at any point in this test.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void quitResetsFidoStopsRecordingAndCloses() {
		Tab tab = Robolectric.buildActivity(Tab.class).setup().get();
		NotificationManager notifications = tab.getSystemService(NotificationManager.class);
		// Posted first so that Quit's removal of notification 0 can be observed.
		notifications.notify(0, new Notification());
		tab.getTabHost().setCurrentTab(1);
		ShowDataActivity log = (ShowDataActivity) tab.getCurrentActivity();

		// A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(log, log.findViewById(R.id.data)).getMenu();
		log.onCreateOptionsMenu(menu);
		log.onOptionsItemSelected(menu.findItem(R.id.quit));

		// A fresh Fido with the Tab as context reads the stored fidoState apart from any tab.
		Fido fido = new Fido();
		fido.context = tab;
		assertEquals("init", fido.getKeyValue("fidoState"));
		assertNull(shadowOf(tab.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		assertNull(shadowOf(notifications).getNotification(0));
		assertTrue(log.isFinishing());
	}
}
