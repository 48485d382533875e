package de.quamevan.walkTheDog;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

/**
 * State machine stored under "fidoState" in the keyValue table; call init(Context) first, since
 * every method uses context.
 */
public class Fido {
	public Context context;
	public int cookiesGiven = 0;
	
	public Fido() {}
	
	/**
	 * Plain ifs, not else-ifs: an empty state (getKeyValue gives "" on any error) or "init" falls
	 * through to hello(). After a handler runs, r holds message text, not a state.
	 */
	public String nextState(String tags) {
		
		String r = getKeyValue("fidoState");
		
		if (Global.debug) Log.i("fidoState", r);

		
		if (r.equals("wait4samples"))
			r = wait4samples();
		if (r.equals("fluff"))
			r = fluff();
		if (r.equals("gassi"))
			r = Gassi();
		if (r.equals("firstVibrate"))
			r = firstVibrate();
		if (r.equals("walking"))
			r = walking();
		
		if (r.equals("init"))
			r = hello();

		if (r.equals(""))
			r = hello();

		return r;
	}



	private String firstVibrate() {
		setFidoState("walking");
		return (context.getString(R.string.letsGo4AWalk));
	}

	/**
	 * Vibrates once; the next call goes through firstVibrate without vibrating.
	 */
	private String Gassi() {
		setFidoState("firstVibrate");
		vibrate();
		return (context.getString(R.string.letsGo4AWalk));
	}
	

	
	/**
	 * Five active samples in five minutes, about 75 s of activity at one sample per 15 s, moves on
	 * to fluff.
	 */
	private String walking() {
		int fuenf = 5;
		int activeInfuenf = getActiveSamples(fuenf);
		String result;
		
		if (activeInfuenf >= fuenf) {
			setFidoState("fluff");
			return fluff();
		}
			result = context.getString(R.string.keepOnWalking);
		
		return result;
	}
	
	private void vibrate() {
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

		vibrator.vibrate(1000);
	}

	private String fluff() {
		//returns a random fluff message
		String result;
		
		//get random number, 0 or 1
		int rnd =  (int) (Math.random() * 2);
		
		switch (rnd) {
		
		case 0:
			
			// Three minutes hold 60 * 3 / 15 = 12 expected samples, so 50% needs 6 active ones.
			int drei = 3;
			int aktivDrei = getActiveSamples(drei);
			double samplesInDrei = 60.0 * drei / Global.sampleTime;
			double letzteDreiProzentAktiv = 100 * aktivDrei / samplesInDrei;
			
			result = (letzteDreiProzentAktiv >= 50) ? context.getString(R.string.keepOnMoving) : context.getString(R.string.dontIdle);
			break;
		case 1:
			result = time4NextStar();
			break;
			
		case 2:
			result = context.getString(R.string.fluff2);
			break;

		case 3:
			result = context.getString(R.string.fluff3);
			break;

		default:
			result = "I am fluffing";
			break;
		
		
		}
		return result;
	}
		
		/**
		 * Stars sit at 20, 40, 60, 80 and 100% of targetDailyActivity + 1 minutes; the +1 keeps
		 * the divisor at least 1. An emptied or non-numeric preference counts as the default 61.
		 */
		String time4NextStar() {
			/* targetDailyActivity is read from the preferences; it is the
			 * target activity for all stars, the other targets are derived from it
			 */
			
			String targetActivityStr;
			String result ="";
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			targetActivityStr = sharedPref.getString("targetDailyActivity", "61");
			if (Global.debug) Log.d("time4NextStar", "targetActivity"+ ": "+ targetActivityStr);
			int targetActivity;
			try {
				targetActivity = Integer.parseInt(targetActivityStr);
			} catch (NumberFormatException e) {
				targetActivity = 61;
			}
			
			double stern1 = (targetActivity + 1) * 0.2;
			double stern2 = (targetActivity + 1) * 0.4;
			double stern3 = (targetActivity + 1) * 0.6;
			double stern4 = (targetActivity + 1) * 0.8;
			int stern5 = (targetActivity + 1);
			
			if (targetActivity >= 0) {
			// With target 61 and 124 active samples: 100 * (15 / 60.0) * 124 / 62 = 50%.
			int prozent = (int) (100.0 * (Global.sampleTime / 60.0) * getTodayActiveSamples() / (targetActivity +1));
			
			if (Global.debug) Log.d("prozent", prozent + " %");
			
			// Later ifs overwrite earlier ones, so the highest threshold reached wins. 60 /
			// sampleTime is integer division: at 50%, (int)(37.2 - 124 / 4) = 6 minutes to the
			// next star.
			if (prozent < 20) result =    context.getString(R.string.time2nextStarStart) + " " + (int) (stern1 - getTodayActiveSamples() / (60/Global.sampleTime)) +" "+ context.getString(R.string.time2nextStarEnd);
			if (prozent >= 20) result =   context.getString(R.string.time2nextStarStart) + " " + (int) (stern2 - getTodayActiveSamples() / (60/Global.sampleTime)) +" "+ context.getString(R.string.time2nextStarEnd);
			if (prozent >= 40) result =   context.getString(R.string.time2nextStarStart) + " " + (int) (stern3 - getTodayActiveSamples() / (60/Global.sampleTime)) +" "+ context.getString(R.string.time2nextStarEnd);
			if (prozent >= 60) result =   context.getString(R.string.time2nextStarStart) + " " + (int) (stern4 - getTodayActiveSamples() / (60/Global.sampleTime)) +" "+ context.getString(R.string.time2nextStarEnd);
			if (prozent >= 80) result =   context.getString(R.string.time2nextStarStart) + " " + (stern5 - getTodayActiveSamples() / (60/Global.sampleTime)) +" "+ context.getString(R.string.time2nextStarEnd);
			if (prozent >= 100) result =   context.getString(R.string.youReachedYourGoal);
			}
			return result;
		}

	 /**
	  * SQLite's 'now' is UTC, so today starts at UTC midnight. Any error returns 0.
	  */
	 int getTodayActiveSamples() {
		// executes a SQL Query on the sqlite3 database counting the active
		// samples collected today
		int r = 0;
		
		try {
			// open or create database
			SQLiteDatabase db = context.openOrCreateDatabase(Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "SELECT  count(*)  FROM sensorData WHERE value > " + Global.trigger + " AND "
					+ "timestamp > datetime('now','start of day')";

			// Führe die Abfrage aus
			Cursor c = db.rawQuery(query, null);

			c.moveToFirst(); // Setze Cursor zum ersten Eintrag

			// Hole anzahl activeSamples

			r = c.getInt(0);

			c.close();
			db.close();

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in getTodayActiveSamples", Toast.LENGTH_LONG).show();
		}

		return r;
	}
		
		
	

	/**
	 * Waits for sampleTime * 3 = 45 samples in the last hour, about eleven minutes of recording at
	 * one per 15 s.
	 */
	private String wait4samples() {
		String result = "";

		if (getLastHourSamples() < Global.sampleTime * 3)
			result = context.getString(R.string.waitForEnoughSamples);
		else {
			setKeyValue("fidoState", "fluff");
			result = context.getString(R.string.iLikeYou);
		}

		return result;
	}

	public String hello() {
		setKeyValue("fidoState", "wait4samples");
		return context.getString(R.string.greetingMessage);
	}

	public void setFidoState(String keyValue) {
		setKeyValue("fidoState", keyValue);
	}

	/**
	 * Replaces an entry only if key is unique in keyValue; on error the stored value stays
	 * unchanged.
	 */
	public void setKeyValue(String key, String value) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "INSERT OR REPLACE INTO keyValue (key,value) VALUES " + "(?,?)";

			db.execSQL(query, new Object[] { key, value });

			db.close();

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in inserting keyValue", Toast.LENGTH_LONG).show();
		}

	}


	/**
	 * A missing key throws on the empty cursor and is caught, returning ""; nextState then greets.
	 */
	String getKeyValue(String key) {
		String result = "";
		SQLiteDatabase db = null;
		Cursor c = null;

		try {
			// open or create database
			db = context.openOrCreateDatabase(
					Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "SELECT  value  FROM keyValue WHERE key = ?";

			// Führe die Abfrage aus
			c = db.rawQuery(query, new String[] { key });

			c.moveToFirst(); // Setze Cursor zum ersten Eintrag

			// Hole den Wert

			result = c.getString(0);

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in getKeyValue", Toast.LENGTH_LONG);
		} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}

		return result;
	}

	/**
	 * Fixed threshold 10 instead of Global.trigger.
	 */
	int getLastHourActiveSamples() {
		// executes a SQL Query on the sqlite3 database counting the samples
		// above 10 inside the last hour
		int r = 0;

		try {
			// open or create database
			SQLiteDatabase db = context.openOrCreateDatabase(
					Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "SELECT  count(*)  FROM sensorData WHERE value > 10 \tAND timestamp > datetime('now','-1 hour')";

			// Führe die Abfrage aus
			Cursor c = db.rawQuery(query, null);

			c.moveToFirst(); // Setze Cursor zum ersten Eintrag

			// Hole anzahl activeSamples

			r = c.getInt(0);

			c.close();
			db.close();

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}

		return r;
	}

	/**
	 * Counts samples of any value; "WHERE 1" is always true.
	 */
	int getLastHourSamples() {
		int r = 0;

		try {
			// open or create database
			SQLiteDatabase db = context.openOrCreateDatabase(
					Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "SELECT  count(*)  FROM sensorData WHERE 1" + "	AND timestamp > datetime('now','-1 hour')";

			// Führe die Abfrage aus
			Cursor c = db.rawQuery(query, null);

			c.moveToFirst(); // Setze Cursor zum ersten Eintrag

			// Hole anzahl Samples

			r = c.getInt(0);

			c.close();
			db.close();

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}

		return r;
	}
	
	 /**
	  * Compared in Unix seconds: 5 minutes means the last 300 s.
	  */
	 int getActiveSamples(int minutes) {
		// executes a SQL Query on the sqlite3 database counting the samples
		// above the trigger inside the last given minutes
		int r = 0;

		try {
			// open or create database
			SQLiteDatabase db = context.openOrCreateDatabase(
					Global.SQlitePath, 0, null);
			// Erstell die Abfrage für eine von out eigenen Tabellen
			String query = "SELECT  count(*)  FROM sensorData WHERE value > " +Global.trigger+ "  AND "
					+ "unixTime > (strftime('%s','now') - 60*"+minutes+")";

			// Führe die Abfrage aus
			Cursor c = db.rawQuery(query, null);

			c.moveToFirst(); // Setze Cursor zum ersten Eintrag

			// Hole anzahl activeSamples

			r = c.getInt(0);

			c.close();
			db.close();

		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(),
					"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}

		return r;
	}

	public void init(Context con) {
		context = con;
		setKeyValue("fidoState", "init");
	}

}
