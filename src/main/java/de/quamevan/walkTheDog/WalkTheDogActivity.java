/*
 * Creates the sensorData and keyValue tables if absent, initialises Fido and schedules Wakeup to
 * repeat from now on the Global.sampleTime interval; every resume shows Fido's next message.
 */
package de.quamevan.walkTheDog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The Fido tab: prepares the database, starts the recording alarm and shows what Fido says.
 */
public class WalkTheDogActivity extends Activity {
	Fido fido = new Fido();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, 0, null);
		// The tables must exist before fido.init and before the alarm below fires Wakeup, which
		// inserts into sensorData at once.
		db.execSQL("CREATE TABLE IF NOT EXISTS sensorData (timestamp TEXT, unixTime INTEGER, value INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS keyValue (key TEXT UNIQUE, value TEXT)");
		db.close();

		fido.init(this);

		// Wakeup records one sample every Global.sampleTime seconds; ShowDataActivity.stopAlarm
		// cancels this PendingIntent.
		Intent intent = new Intent(getApplicationContext(), Wakeup.class);
		PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Setting an alarm with an equal PendingIntent cancels the earlier one, so each onCreate
		// restarts the schedule rather than adding a second.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Global.sampleTime * 1000, sender);
	}

	@Override
	public void onResume() {
		super.onResume();
		TextView verbose = (TextView) findViewById(R.id.verbose);
		// nextState runs on every resume, so each return to the tab can move Fido on.
		verbose.setText(fido.nextState(""));
	}
}
