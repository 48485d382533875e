/*
 * Runs Wakeup the way its alarm does, under Robolectric with a shadow accelerometer, and feeds it
 * ten events per sample whose magnitude is simply the z value. It checks the stored row, the mean
 * left in Global.mittelAccel and the posted notification. It then fixes the clock at a walk time
 * to follow Fido from fluff through the walk prompt and back to fluff.
 */
package de.quamevan.walkTheDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WakeupTest {
	private Tab tab;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void startApp() {
		tab = Robolectric.buildActivity(Tab.class).setup().get();
		// Registered so that getDefaultSensor in Wakeup finds an accelerometer to listen to.
		shadowOf(tab.getSystemService(SensorManager.class)).addSensor(accelerometer);
	}

	/** Runs Wakeup as its alarm does, on ten events whose magnitudes alternate a and b; returns
	 * the text of notification 0. */
	private String sample(float a, float b) {
		// startCommand registers the listener; the events below are delivered directly, so Wakeup
		// has posted its notification by the end of the loop.
		Robolectric.buildService(Wakeup.class).create().startCommand(0, 1);
		for (int i = 0; i < Wakeup.EVENTS; i++)
			shadowOf(tab.getSystemService(SensorManager.class)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, i % 2 == 0 ? a : b }).build());
		Notification notification = shadowOf(tab.getSystemService(NotificationManager.class)).getNotification(0);
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void storesTheSpreadOfTenEventsAndPostsFidosMessage() {
		assertEquals(tab.getString(R.string.waitForEnoughSamples), sample(5, 15));

		SQLiteDatabase db = tab.openOrCreateDatabase(Global.SQlitePath, 0, null);
		Cursor c = db.rawQuery("SELECT value, unixTime - strftime('%s','now') FROM sensorData", null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		// 5 and 15 alternate around a mean of 10, each 5 away from it, so ten events store 50.
		assertEquals(50, c.getInt(0));
		// unixTime lies within two seconds of now.
		assertEquals(0, c.getInt(1), 2);
		c.close();
		db.close();
		assertEquals(10, Global.mittelAccel, 0.001);
		Notification notification = shadowOf(tab.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals(tab.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Tab.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void atTheWalkTimeFidoVibratesAndKeepsYouWalkingUntilFiveActiveSamples() {
		// local time is now minute 0 of this hour, chosen as the morning walk
		long now = new Date().getTime();
		// An offset of minus (now mod one hour) puts local time on the hour: at 10:23:45 UTC the
		// zone is −23:45, so local time reads 10:00, and the hour stored below is that same 10.
		TimeZone.setDefault(new SimpleTimeZone((int) -(now % 3600000), "walk"));
		PreferenceManager.getDefaultSharedPreferences(tab).edit()
				.putString("morningGassi", "" + now / 3600000 % 24).commit();
		WalkTheDogActivity fidoTab = (WalkTheDogActivity) tab.getCurrentActivity();
		fidoTab.fido.setFidoState("fluff");

		// Equal magnitudes have no spread, so this sample stores 0.
		assertEquals(tab.getString(R.string.letsGo4AWalk), sample(10, 10));
		assertEquals(1000, shadowOf(tab.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(tab.getString(R.string.letsGo4AWalk), sample(10, 10));
		for (int i = 0; i < 4; i++)
			assertEquals(tab.getString(R.string.keepOnWalking), sample(5, 15));
		assertNotEquals(tab.getString(R.string.keepOnWalking), sample(5, 15));
		assertEquals("fluff", fidoTab.fido.getKeyValue("fidoState"));
	}
}
