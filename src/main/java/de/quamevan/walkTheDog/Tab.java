package de.quamevan.walkTheDog;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

public class Tab extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
		//##- Rahmeneinstellungen
		h_NoTitle();
		// Window features must be requested before super.onCreate and setContentView, or
		// requestWindowFeature throws.
		h_FullScreen();  
    	
    	
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        TabHost tabHost = getTabHost(); // The activity TabHost
        Intent intent; // Reusable Intent for each tab
       
        //##- 1st Screen
    	TabHost.TabSpec fidoSpec = tabHost.newTabSpec("Fido");
        fidoSpec.setIndicator(getString(R.string.ich));
        
        intent = new Intent(this, WalkTheDogActivity.class);
        fidoSpec.setContent(intent);
        
        //##- 2nd
        // Create an Intent to launch an Activity for the tab
        TabHost.TabSpec logSpec = tabHost.newTabSpec("Logging");
        logSpec.setIndicator(getString(R.string.log));
     
        intent = new Intent(this, ShowDataActivity.class);
        logSpec.setContent(intent);
        
        //##- 3rd
        // Create an Intent to launch an Activity for the tab
        TabHost.TabSpec settingsSpec = tabHost.newTabSpec("Settings");
        settingsSpec.setIndicator(getString(R.string.preferences));
        intent = new Intent(this, PreferencesActivity.class);
        settingsSpec.setContent(intent);
        
        
        //##- 4th
        // Create an Intent to launch an Activity for the tab
        TabHost.TabSpec moreSpec = tabHost.newTabSpec("More");
        moreSpec.setIndicator(getString(R.string.more));
        intent = new Intent(this, More.class);
        // Returning to the More tab clears any activities stacked above it in that tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP ); 

        moreSpec.setContent(intent);
        
        
        //##- add all Tabs
        tabHost.addTab(fidoSpec);
        tabHost.addTab(logSpec);
        tabHost.addTab(settingsSpec);
        tabHost.addTab(moreSpec);
        
        //##- Def
        tabHost.setCurrentTab(0);
        
        
    	//##- HEIGHT
		int tabheight = (int) (h_GetDisplayHeight() / 16) +8;

		// Children 0 to 3 exist only after the four addTab calls above. Adding or removing a tab
		// means changing these lines too.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tabheight;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tabheight;				
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = tabheight;
		tabHost.getTabWidget().getChildAt(3).getLayoutParams().height = tabheight;
        
        
    }
    
	//##- disable Title bar
	public void h_NoTitle() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	//##- enable Fullscreen
	public void h_FullScreen() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	//##- KeepScreenOn
	public void h_KeepScreenOn() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	
	//##- gets the Display height 
    public double h_GetDisplayHeight() {
    	Display display = getWindowManager().getDefaultDisplay(); 
    	// Raw display height in pixels, including the area the status bar would use.
    	return display.getHeight();
    }
    
}
