/*
 * Shows the last hour of sensor activity as a line plot, with daily counters and a five-star
 * rating, all read from the SQLite table sensorData. onResume rates the day with updateStars and
 * starts a Handler loop. While handlerActive is set, each tick rebuilds the plot through
 * configPlot, which fills the shared buffer series1Numbers via updatePlot1 and trims it to
 * displayTime points, then refreshes three text views from counting queries. onPause clears the
 * flag and drops the queued message. The options menu's quit item resets stored state, cancels the
 * alarm and notification, and closes the activity.
 */
package de.quamevan.walkTheDog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.Plot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Arrays;

public class ShowDataActivity extends Activity {
	
	  /**
	   * Looked up again and cleared on every configPlot call, so each tick redraws the plot from
	   * scratch.
	   */
	  private XYPlot mySimpleXYPlot;
	  /**
	   * Matches the LIMIT 240 in the queries, so a full result never exceeds the buffer.
	   */
	  private final int maxPlotpoints = 240;
	  /**
	   * Shared buffer: updatePlot1 writes indices 59 down to 0, updatePlot writes 239 downward
	   * before shrinkDataToMinutes compacts it in place, and configPlot draws only its first
	   * displayTime entries.
	   */
	  Number[] series1Numbers =new Number[maxPlotpoints];
	/**
	 * Points drawn on the plot; keeping indices 0..59 covers exactly the range updatePlot1 fills.
	 */
	int	displayTime = 60;
	
	  
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (Global.debug) {
			// Blocks until a debugger attaches, so with Global.debug on the screen stays blank
			// until one connects.
			Debug.waitForDebugger();
		}
	    setContentView(R.layout.data);
	    
	    
		
		//###- Ad View
		if(!Global.debug){
		
		// The banner is appended after the existing children of the R.id.data layout, and only
		// when Global.debug is off.
		AdView adView = new AdView(this, AdSize.BANNER, Global.MY_AD_UNIT_ID);
	
		LinearLayout layout = (LinearLayout)findViewById(R.id.data);
		layout.addView(adView);	
        // Initiate a generic request
		AdRequest adRequest = new AdRequest();
        // Load the adView with the ad request
		adView.loadAd(adRequest);
		}
		
	  }
	  @Override
	  public void onResume() {
		  super.onResume();
		  
		  // Stars are computed once per resume, not on each 3-second tick.
		  updateStars();
		  
		  //##- starte HandlerRoutine
		  handlerActive = true;
		  // A delay of 0 runs the first tick at once, so plot and counters fill as soon as the
		  // screen shows; what=1 is the code the handler needs before it calls configPlot.
		  handler.sendEmptyMessageDelayed(1,0);
		  
	  }
	  
		@Override
		public void onPause() {
			//##- stoppe HandlerRoutine
			handlerActive = false;
			handler.removeMessages(1);
			
		super.onPause();
		}
	  
		@Override
		public void onDestroy()
		{
			super.onDestroy();

			
		}
	  void configPlot(){
		  


		  mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);
		  // Removes the series added on the previous tick; without it every tick would stack
		  // another copy.
		  mySimpleXYPlot.clear();
		
	    
		
	    
	    updatePlot1();
    
	    Number[] resizedata;
	    // Copies the first 60 of the 240 entries; the cast holds because resizeArray keeps the
	    // Number component type.
	    resizedata = (Number[]) resizeArray(series1Numbers, displayTime);
	    

	    // create a series using a formatter 
	    XYSeries series1 = new SimpleXYSeries(                
	        Arrays.asList(resizedata),          // SimpleXYSeries takes a List so turn our array into a List
	        SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, // Y_VALS_ONLY means use the element index as the x value
	        "Activity"); 
	    LineAndPointFormatter series1Format = new LineAndPointFormatter(

		          Color.rgb(100, 100, 255),                   // line color
		          Color.rgb(100, 100, 255),                   // point color
		          Color.rgb(100, 100, 100),                  // fill color
		          null);                                      // point labels

		    mySimpleXYPlot.addSeries(series1, series1Format);
	    
	   mySimpleXYPlot.setTicksPerRangeLabel(9);
	   mySimpleXYPlot.setTicksPerDomainLabel(3);
       
       DisplayMetrics localDisplayMetrics = new DisplayMetrics(); 
   	   getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

   	   int screen_height = localDisplayMetrics.heightPixels;    //vertical resolution
   	   
   	   // For example, an 800-pixel-high screen gives 20-pixel labels and 20-pixel margins.
   	   int textSize = screen_height/40;
   	   
     mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setTextSize(textSize);
     mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(textSize);
     mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setTextSize(textSize);
     mySimpleXYPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(textSize);
     mySimpleXYPlot.getTitleWidget().getLabelPaint().setTextSize(textSize);
     mySimpleXYPlot.getGraphWidget().setMargins(textSize,textSize,textSize,textSize);
     mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
 	mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
	mySimpleXYPlot.getLegendWidget().setVisible(false);
	mySimpleXYPlot.getTitleWidget().setVisible(false);
	// The fixed range 0..maxDisplayValue matches the clamp in updatePlot1, so no point falls above
	// the top edge.
	mySimpleXYPlot.setRangeBoundaries(0, Global.maxDisplayValue, BoundaryMode.FIXED);
	mySimpleXYPlot.setDomainLabel(getString(R.string.minutes));
	mySimpleXYPlot.setRangeLabel(getString(R.string.activity));
	mySimpleXYPlot.setBackgroundPaint(null);
	mySimpleXYPlot.setBorderPaint(null);
	mySimpleXYPlot.getGraphWidget().setBackgroundPaint(null);
	// The x values are element indices 0..59, so labels are printed as whole numbers.
	mySimpleXYPlot.setDomainValueFormat(new DecimalFormat("0"));
	mySimpleXYPlot.setMarkupEnabled(false);
       mySimpleXYPlot.getTitleWidget().pack();

     mySimpleXYPlot.redraw();
     mySimpleXYPlot.setVisibility(View.VISIBLE);
	  

     
	  }
	  
	  
	  //##- aktuelle Plotdaten laden
	  void updatePlot1(){
		  	
			// The newest group lands at index 59, the right edge, and older groups move left.
			// After 60 writes the loop stops, so at most 60 of up to 240 groups are used. Fewer
			// groups leave zeros at the left.
			int dbRowCount = 59; //Steuert counter für Anordnung im Diagramm
			
			// Clears values left from the previous tick, so slots with no data draw as 0.
			for (int i=0;i<maxPlotpoints;i++){
				series1Numbers[i]=0;
				
			}
			
			SQLiteDatabase newDB = null;
			Cursor c2 = null;
			try{

				
				//##- aktuellste Daten aus db holen
				newDB = openOrCreateDatabase(
					Global.SQlitePath, 
							SQLiteDatabase.OPEN_READWRITE, null);
					
				// Rows are grouped by rowid in blocks of four. sum(value)/4 is the integer mean of
				// a block, so four samples of 10, 20, 30, 41 give 25. At most 240 groups come
				// back, newest first; the loop keeps the newest 60.
				String q2 = "SELECT rowid, *,(ROWID / 4), sum(value)/4 " +  
			            "FROM sensorData  WHERE (timestamp " +
			            "BETWEEN datetime('now','-1 hour') AND datetime('now')) " +
			            " GROUP BY (ROWID / 4) "+
			            " ORDER BY ROWID DESC LIMIT 240";
				
				c2 = newDB.rawQuery(q2, null);
				
				c2.moveToFirst();
				
				
				int sensorvalue;
				
				
				// Stops when the cursor runs out or when all 60 slots from 59 down to 0 are
				// filled.
				while (!c2.isAfterLast() && dbRowCount >= 0) {
					
					//##- sensorvalue
					int SVfield = c2.getColumnIndex("sum(value)/4");
						sensorvalue = c2.getInt(SVfield);
					
						// interessant wird nur:
						if(sensorvalue > Global.trigger){
							   
							//##- Resolution!!!
							if (sensorvalue <= Global.maxDisplayValue)
								series1Numbers[dbRowCount--] = sensorvalue;
						
							else
								series1Numbers[dbRowCount--] = Global.maxDisplayValue;
						 }
							// Wenn sensorvalue nicht größer als trigger dann 0
							else
								series1Numbers[dbRowCount--] = 0;
						
						
					c2.moveToNext();
				}
			} 
			catch (Exception e){
				// On failure the buffer keeps whatever was written before the error, with zeros
				// elsewhere.
				Toast.makeText(getApplicationContext(),"Error in reading Database", Toast.LENGTH_LONG).show();
			}
			finally {
				// Runs after a failed query too, so cursor and database are closed on both paths.
				if (c2 != null) c2.close();
				if (newDB != null) newDB.close();
			}
			
	}
	  
	  //##- Rohdaten der letzten Stunde laden und auf Minuten verdichten
	  void updatePlot(){
		  
			// Starts at 239, so 240 raw rows fill the whole buffer with the newest row last.
			int dbRowCount = maxPlotpoints - 1; //Steuert counter für Anordnung im Diagramm
			
			for (int i=0;i<maxPlotpoints;i++){
				series1Numbers[i]=0;
				
			}
			
			try{
				SQLiteDatabase newDB = openOrCreateDatabase(
					Global.SQlitePath, 
							SQLiteDatabase.OPEN_READWRITE, null);
				
				String q = "SELECT unixTime, value FROM sensorData " +
						"WHERE timestamp > datetime('now','-1 hour') " +
						"ORDER BY rowid DESC LIMIT 240";
				
				Cursor c = newDB.rawQuery(q, null);
				c.moveToFirst();
				
				int sensorvalue;
				
				// No index check is needed because LIMIT 240 keeps the row count within the 240
				// slots.
				while (!c.isAfterLast()) {
					//##- sensorvalue
					sensorvalue = c.getInt(c.getColumnIndex("value"));
					
						if(sensorvalue > Global.trigger){
							if (sensorvalue <= Global.maxDisplayValue)
								series1Numbers[dbRowCount--] = sensorvalue;
							else
								series1Numbers[dbRowCount--] = Global.maxDisplayValue;
						 }
							else
								series1Numbers[dbRowCount--] = 0;
					
					c.moveToNext();
				}
				c.close();
				newDB.close();
			}
			catch (Exception e){
				Toast.makeText(getApplicationContext(),"Error in reading Database", Toast.LENGTH_LONG).show();
			}
			
			/// in minuten verteilen
			
			shrinkDataToMinutes();
	  }
	  
	  /**
	   * Sums each run of steps consecutive raw values into one slot at the front of
	   * series1Numbers. The results are sums, not means.
	   */
	  private void shrinkDataToMinutes(){
  		int stepcounter = 0; // um die 240 Werte auf 60 Minuten zu verdichten
  		// Global.sampleTime must be 1..60 to keep steps nonzero for the modulo below. For example,
  		// a sampleTime of 15 gives steps of 4.
  		int steps = 60 / Global.sampleTime; // Anzahl schritte des Zählers
  		
		int summe = 0; // um die Teilergebnisse aus steps zusammen zu zählen
  		int einzelcounter = 0; // eins von 240 aufwärts
  		// With steps 4, entries 0..3 sum into slot 0, entries 4..7 into slot 1, and so on up to
  		// slot 59. Entries from 240/steps onward keep their raw values.
  		while(einzelcounter < maxPlotpoints) {
  			summe += series1Numbers[einzelcounter].intValue(); // Satz werte aufsummieren
  			einzelcounter++;
  			
  			if(einzelcounter%steps == 0){ // wenn ein voller Schritt erreicht
  				// Writing in place is sound because stepcounter is always below einzelcounter, so
  				// only entries already read are overwritten.
  				series1Numbers[stepcounter] = summe; // ist speichere das Ergebnis
  				stepcounter++; // im Array um eins weiter
  				summe = 0; // leere summierer vor nächster Runde
  			}
  		}

	}
	  
	  
	  // Kopiert ein Array in ein neues Array der Größe newSize
	  private static Object resizeArray (Object oldArray, int newSize) {
	      // The new array has the old component type, and min(oldSize, newSize) leading entries
	      // are copied. Going 240 to 60 keeps indices 0..59; growing leaves the extra slots null.
	      int oldSize = Array.getLength(oldArray);
	      Class elementType = oldArray.getClass().getComponentType();
	      Object newArray = Array.newInstance(
	            elementType,newSize);
	      int preserveLength = Math.min(oldSize,newSize);
	      if (preserveLength > 0)
	         System.arraycopy (oldArray,0,newArray,0,preserveLength);
	      return newArray; }
	  
	  //##- Anzahl aktiver Samples der letzten minutes Minuten
	  int getActiveSamples(int minutes) {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// Counts rows with value above 10 whose unixTime lies within the last minutes*60
			// seconds; minutes = 5 looks back 300 seconds.
			String q = "SELECT  count(*)  FROM sensorData WHERE value > 10 \t"+
				"AND unixTime > (strftime('%s','now') - 60*"+minutes+")"; 
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  int getTotalSamples(int minutes) {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// WHERE 1 is always true, so the time condition attaches with AND and every row in the
			// window is counted.
			String q = "SELECT  count(*)  FROM sensorData WHERE 1\t"+
				"AND unixTime > (strftime('%s','now') - 60*"+minutes+")"; 
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  
	  int getTodaysSamples() {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// SQLite's 'now' is UTC, so the day starts at UTC midnight. The text comparison holds
			// when timestamp is stored in the format datetime() produces.
			String q = "SELECT  count(*)  FROM sensorData WHERE 1\t"+
				"AND timestamp > datetime('now','start of day')";
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  
	  int getTodayActiveSamples() {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// Same window as getTodaysSamples, counting only rows with value above 10.
			String q = "SELECT  count(*)  FROM sensorData WHERE value > 10 \t"+
				"AND timestamp > datetime('now','start of day')";
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  
	  
	  
	  
	  int getLastHourSamples() {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// Rolling window of the last 60 minutes, not the current clock hour.
			String q = "SELECT  count(*)  FROM sensorData WHERE 1\t"+
				"AND timestamp > datetime('now','-1 hour')";
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  
	  int getLastHourActiveSamples() {
		  int value = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			String q = "SELECT  count(*)  FROM sensorData WHERE value > 10 \t"+
				"AND timestamp > datetime('now','-1 hour')";
	
			Cursor c = db.rawQuery(q, null);
			c.moveToFirst();
			//##- Samples
			value = c.getInt(0);
			
			c.close();
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return value;
	  }
	  
	  int getLastHourActiveMinutes() {
		  int minutes = 0;
		  try {
				SQLiteDatabase db = openOrCreateDatabase(Global.SQlitePath, SQLiteDatabase.OPEN_READWRITE, null);
			// Same grouped query as updatePlot1, but with no 60-slot limit: every returned group,
			// up to 240, is checked against Global.trigger.
			String q2 = "SELECT rowid, *,(ROWID / 4), sum(value)/4 " +  
		            "FROM sensorData  WHERE (timestamp " +
		            "BETWEEN datetime('now','-1 hour') AND datetime('now')) " +
		            " GROUP BY (ROWID / 4) "+
		            " ORDER BY ROWID DESC LIMIT 240";
			
	
			Cursor c2 = db.rawQuery(q2, null);
			c2.moveToFirst();
			
			int sensorvalue;
			
			
			// Each group whose integer mean exceeds Global.trigger adds one to the result.
			while (!c2.isAfterLast()) {
				
				
				//##- sensorvalue
				int SVfield = c2.getColumnIndex("sum(value)/4");
					sensorvalue = c2.getInt(SVfield);
				
					// interessant wird nur:
					if(sensorvalue > Global.trigger)
						minutes++;
					
				c2.moveToNext();
			}
			c2.close();
			db.close();
	
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error in getActiveSamples", Toast.LENGTH_LONG).show();
		}
		  
		 return minutes;
	  }
	  
	  // ##- zeigt anhand der heutigen Aktivität im Verhältnis zum Ziel Sterne an
	  void updateStars()
		{
			//## - Einstellungsparameter
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// A missing key yields the default "61".
			String activity = prefs. getString("targetDailyActivity", "61");
			
			if(Global.debug)
				Log.d("updateStars","targetActivity: "+activity);
			
			
			// An emptied or non-numeric preference value counts as the default 61.
			int targetActivity;
			try {
				targetActivity = Integer.parseInt(activity);
			} catch (NumberFormatException e) {
				targetActivity = 61;
			}
				
				// A negative target returns early and leaves the stars as they were.
				if(targetActivity <0)
					return;
				
				//## - Gesamtprozent bestimmen
				int prozent = 
						(int) (
								100 * (Global.sampleTime / 60.0) *
								getTodayActiveSamples() 
								/ 
								(targetActivity+1));
				
				if(Global.debug)
					Log.d("prozent",prozent+" %");
				// prozent turns active samples into minutes and divides by target+1. The +1 keeps
				// a target of 0 from dividing by zero. For example, sampleTime 15 with 120 active
				// samples and target 61 gives 100*0.25*120/62 ≈ 48.
				int step = 20;
				
				
				// Star n lights when prozent ≥ 20*n, so 48 lights stars 1 and 2, and 100 or more
				// lights all five.
				ImageView star = (ImageView) this.findViewById(R.id.stern1);
				if (prozent>=step*1)

					star.setImageResource(R.drawable.btn_rating_star_off_selected);
				else
					star.setImageResource(R.drawable.btn_rating_star_off_normal);
					
				star = (ImageView) this.findViewById(R.id.stern2);
				if (prozent>=step*2)
					star.setImageResource(R.drawable.btn_rating_star_off_selected);
				else
					star.setImageResource(R.drawable.btn_rating_star_off_normal);
					
				star = (ImageView) this.findViewById(R.id.stern3);
				if (prozent>=step*3)
					star.setImageResource(R.drawable.btn_rating_star_off_selected);
				else
					star.setImageResource(R.drawable.btn_rating_star_off_normal);
					
				star = (ImageView) this.findViewById(R.id.stern4);
				if (prozent>=step*4)
					star.setImageResource(R.drawable.btn_rating_star_off_selected);
				else
					star.setImageResource(R.drawable.btn_rating_star_off_normal);

				star = (ImageView) this.findViewById(R.id.stern5);
				if (prozent>=step*5)
					star.setImageResource(R.drawable.btn_rating_star_off_selected);
				else
					star.setImageResource(R.drawable.btn_rating_star_off_normal);				
		
		}
	  
	  
	  
		//##- Menus und Optionen
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Every item returns true, but only quit acts.
			switch (item.getItemId()) {
			// Quit writes a null "state" through setPreferences, which removes the key. It then
			// sets a new Fido to "init", cancels the alarm and notification 0, and finishes.
			case R.id.quit:
				//##- setzte Zustand zurück
				setPreferences("state", null);
				// context is set before setFidoState is called.
				Fido fido = new Fido();
				fido.context = this;
				fido.setFidoState("init");

				stopAlarm();
				//##- Beenden Alle Meldungen löschen
				NotificationManager mNotificationManager = 
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(0);
				
				finish();
				return true;
			}
			return true;
		}
		

		private void stopAlarm() {
			
			// cancel only removes an alarm whose PendingIntent is equal: the same Wakeup service
			// intent and request code 0.
			Intent intent = new Intent(getApplicationContext(), Wakeup.class);
			
			PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
			
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
			if(Global.debug)
			Log.d("WalkTheDogActivity","Alarm stopped");
		}
		
		void setPreferences(String key,String value){
	        // Mode 0 opens this activity's private preferences file, not the default file that
	        // updateStars reads.
	        SharedPreferences settings = getPreferences(0);
	        SharedPreferences.Editor editor = settings.edit();
	        
	        	// A null value removes the key when the edit is committed.
	        	editor.putString(key, value);
	        
	        // Commit the edits!
	        editor.commit();
		}
		
		private void  h_showShortToast(String text){
			Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
	    }

		
		// aktualisiert Plot und Anzeigen alle 3 Sekunden, solange handlerActive
		private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	             super.handleMessage(msg);
	             // onPause clears the flag and removes the queued message, which ends the 3-second
	             // loop; onResume starts a new one.
	             if(handlerActive){
	            	 // Only what == 1 rebuilds the plot; the counters refresh on any message while
	            	 // active.
	            	 if(msg.what == 1)
	            		 configPlot();
	            	 
	            	 TextView target = (TextView) findViewById(R.id.numberSamples);
	      			target.setText(getString(R.string.numberSamples)+": "+getTodaysSamples());
	      			
					TextView target2 = (TextView) findViewById(R.id.activityToday);
	      			// Active samples are converted to minutes; 120 samples at a sampleTime of 15
	      			// show 30 min.
	      			target2.setText(getString(R.string.activityToday)+": "
	      							+((int)(getTodayActiveSamples() * Global.sampleTime / 60.0))
	      									+" min");
					target2 = (TextView) findViewById(R.id.activityLastHour);
					target2.setText(getString(R.string.activityLastHour)+": "+getLastHourActiveMinutes()+" min");

	            	 
	            	 if(Global.debug)
	            		 Log.e("ShowDataActivity","hier ist handleMessage");
	             }
	                     
	    		 // Re-queues only while active, so after onPause nothing schedules the next tick.
	    		 if(handlerActive)
	    			 handler.sendEmptyMessageDelayed(1, 3000);
	        }
	       
	      };
	      
		  /**
		   * Set in onResume and cleared in onPause; the handler checks it before doing work and
		   * before rescheduling.
		   */
		  boolean 	handlerActive = false;
		
}
