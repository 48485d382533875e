package de.quamevan.walkTheDog;

public class Global {

	public static String pingUrl = "http://www.dogwalker-app.example/wtd/p/p.php";
	public static String programName = "WalkTheDog";
	public static boolean debug = false; // TODO: Ensure to set this to false before release
	/**
	 * A sample counts as active only when its value is strictly greater.
	 */
	public static int trigger = 12; // Trigger value for counting the SensorEvents as activity
	/**
	 * Fido divides 60 by this as an int, so keep it between 1 and 60; 15 gives 4 samples per
	 * minute.
	 */
	public static int sampleTime = 15; // probes expected once every sampleTime sec.
	public static float mittelAccel = 0; // mean of the last accelerometer values
	public static int firstCheckpoint = 11;
	public static int minFirstCheckpointPrcnt = 25;
	public static int maxDisplayValue = 70; // TODO fill with sensible values
	public static String SQlitePath = "sensor.sqlite";
	public static int lat = 0, lon = 0; // should be 0,0 if geo-location is
	// switched off by preference
	public static String userMessage = "";
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID"; // Admob AdUnit ID

}
