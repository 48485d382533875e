/*
 * Drives Fido's messages through the Fido tab under Robolectric. The tests check the greeting, the
 * scheduled Wakeup alarm, the sample counts that move Fido from waiting to liking to fluff, and
 * the countdown to the next star. Each pause and resume of WalkTheDogActivity calls nextState once
 * more, so the order of resumes is what moves Fido along.
 */
package de.quamevan.walkTheDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class FidoTest {

	/**
	 * Reads the text that WalkTheDogActivity.onResume last set.
	 */
	private static String says(android.app.Activity fidoTab) {
		return ((TextView) fidoTab.findViewById(R.id.verbose)).getText().toString();
	}

	@Test
	public void fidoTabGreetsStartsRecordingAndMovesOnAtTheNextVisit() {
		Tab tab = Robolectric.buildActivity(Tab.class).setup().get();
		android.app.Activity fidoTab = tab.getCurrentActivity();
		assertEquals(tab.getString(R.string.greetingMessage), says(fidoTab));

		ScheduledAlarm alarm = shadowOf(tab.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(Global.sampleTime * 1000, alarm.interval);
		// PendingIntent.getService with the same request code and an equal intent yields an equal
		// PendingIntent, so this checks that the alarm starts Wakeup.
		assertEquals(PendingIntent.getService(tab, 0, new Intent(tab, Wakeup.class), 0), alarm.operation);

		// Switching away and back pauses and resumes the Fido tab through HostShadows, which makes
		// a second nextState call.
		tab.getTabHost().setCurrentTab(1);
		tab.getTabHost().setCurrentTab(0);
		assertEquals(tab.getString(R.string.waitForEnoughSamples), says(fidoTab));
	}

	@Test
	public void fidoWaitsForAnHourOfSamplesThenLikesYouThenFluffs() {
		ActivityController<WalkTheDogActivity> controller =
				Robolectric.buildActivity(WalkTheDogActivity.class).setup();
		WalkTheDogActivity fidoTab = controller.get();
		// One sample short of Global.sampleTime * 3 keeps Fido waiting; the single sample added
		// below reaches that count.
		Samples.insert(fidoTab, Global.sampleTime * 3 - 1, 0);
		controller.pause().resume();
		assertEquals(fidoTab.getString(R.string.waitForEnoughSamples), says(fidoTab));

		Samples.insert(fidoTab, 1, 0);
		controller.pause().resume();
		assertEquals(fidoTab.getString(R.string.iLikeYou), says(fidoTab));

		// A third resume after iLikeYou stores fluff; the shown message may be either text, so
		// both are accepted.
		controller.pause().resume();
		assertEquals("fluff", fidoTab.fido.getKeyValue("fidoState"));
		assertTrue(Arrays.asList(fidoTab.getString(R.string.dontIdle), fidoTab.fido.time4NextStar())
				.contains(says(fidoTab)));
	}

	@Test
	public void fidoGreetsWhenNoStateIsStored() {
		WalkTheDogActivity fidoTab = Robolectric.buildActivity(WalkTheDogActivity.class).create().get();
		// Emptying keyValue after create leaves nextState no stored state to start from.
		fidoTab.openOrCreateDatabase(Global.SQlitePath, 0, null).execSQL("DELETE FROM keyValue");
		assertEquals(fidoTab.getString(R.string.greetingMessage), fidoTab.fido.nextState(""));
		assertEquals("wait4samples", fidoTab.fido.getKeyValue("fidoState"));
	}

	@Test
	public void timeToTheNextStarCountsDownToTheGoal() {
		WalkTheDogActivity fidoTab = Robolectric.buildActivity(WalkTheDogActivity.class).create().get();
		String start = fidoTab.getString(R.string.time2nextStarStart) + " ";
		String end = " " + fidoTab.getString(R.string.time2nextStarEnd);
		// target 61: stars at 12.4, 24.8, 37.2, 49.6 and 62 active minutes, 4 samples a minute
		assertEquals(start + 12 + end, fidoTab.fido.time4NextStar());
		// 124 samples are 31 active minutes, 6.2 short of the star at 37.2, shown as 6; 248
		// samples make 62 minutes and reach the goal.
		Samples.insert(fidoTab, 124, 50);
		assertEquals(start + 6 + end, fidoTab.fido.time4NextStar());
		Samples.insert(fidoTab, 124, 50);
		assertEquals(fidoTab.getString(R.string.youReachedYourGoal), fidoTab.fido.time4NextStar());
	}
}
