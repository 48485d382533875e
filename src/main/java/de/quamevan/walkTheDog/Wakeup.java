/*
 * Each start listens to the accelerometer until ten magnitudes are in, then unregisters and
 * reduces them to one spread value stored as a sensorData row. The same pass may move Fido from
 * fluff to gassi at a walk time. It then posts Fido's next message as notification 0, replacing
 * any earlier one, and stops itself.
 */
package de.quamevan.walkTheDog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Started by the alarm of WalkTheDogActivity: stores one accelerometer sample, starts the walk
 * reminder at the walk times of the settings and shows Fido's next message as notification 0.
 */
public class Wakeup extends Service implements SensorEventListener {
	static final int EVENTS = 10; // accelerometer events per sample
	private final float[] magnitudes = new float[EVENTS];
	private int events;
	private SensorManager sensorManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reset on every start so a new sample fills the array from index 0 again.
		events = 0;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		// If the system kills the service it is not restarted; the next alarm starts a fresh
		// sample instead.
		return START_NOT_STICKY;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events that still arrive after the tenth, before unregistering takes effect, are
		// dropped.
		if (events == EVENTS)
			return;
		float[] v = event.values;
		magnitudes[events++] = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		if (events < EVENTS)
			return;
		sensorManager.unregisterListener(this);

		float sum = 0;
		for (float m : magnitudes)
			sum += m;
		Global.mittelAccel = sum / EVENTS;
		// the sample's value: how far the magnitudes stray from their mean
		float value = 0;
		for (float m : magnitudes)
			value += Math.abs(m - Global.mittelAccel);

		// Magnitudes alternating 5 and 15 give a mean of 10 and ten deviations of 5, so 50 is
		// stored; the int cast drops any fraction.
		SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, 0, null);
		db.execSQL("INSERT INTO sensorData (timestamp, unixTime, value) "
				+ "VALUES (datetime('now'), strftime('%s','now'), ?)", new Object[] { (int) value });
		db.close();

		Fido fido = new Fido();
		fido.context = this;
		// Only at a walk time and only from fluff; every other state is left to nextState.
		if (isWalkTime() && fido.getKeyValue("fidoState").equals("fluff"))
			fido.setFidoState("gassi");

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Tab.class), 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.wtd_status_bar)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(fido.nextState(""))
				.setContentIntent(contentIntent)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
		// One sample per start; the repeating alarm starts the next one.
		stopSelf();
	}

	// minute 0 of the morning or evening walk hour chosen in the settings
	private boolean isWalkTime() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// The defaults 8 and 18 apply when the keys are unset; Integer.parseInt throws on a value
		// that is not a number.
		return now.get(Calendar.MINUTE) == 0
				&& (hour == Integer.parseInt(prefs.getString("morningGassi", "8"))
						|| hour == Integer.parseInt(prefs.getString("eveningGassi", "18")));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
