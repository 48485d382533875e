/*
 * Inserts count rows with the given value, all stamped now; the positional VALUES rely on
 * sensorData's column order timestamp, unixTime, value.
 */
package de.quamevan.walkTheDog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stores samples taken now, as Wakeup does. */
class Samples {

	static void insert(Context context, int count, int value) {
		SQLiteDatabase db = context.openOrCreateDatabase(Global.SQlitePath, 0, null);
		for (int i = 0; i < count; i++)
			db.execSQL("INSERT INTO sensorData VALUES (datetime('now'), strftime('%s','now'), ?)",
					new Object[] { value });
		db.close();
	}
}
