/*
 * Widget setup screen: it reads the widget id from the launching intent and loads two checkbox
 * states from ConfigurationPreferences. Edits are held in fields until OK is pressed. OK saves
 * them, rebuilds and pushes this widget's RemoteViews through MyWidgetProvider.prepareRemoteView,
 * and returns RESULT_OK with the id. An interstitial ad starts loading on create and is shown on
 * back or after OK if it has loaded.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends  Activity {
	
	
	/**
	 * Working copy of the per-widget date checkbox; it reaches preferences only when OK is
	 * pressed.
	 */
	protected boolean showDateBool;
	private boolean sundayIsFirstDayBool;
	private int mAppWidgetId;
	private InterstitialAd interstitial;
	
	@Override
    public void onBackPressed(){
		super.onBackPressed();
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}
	
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_settings);
			
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequestInterst = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestInterst);
			
			
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Without extras the id keeps the int default 0, so the per-widget key becomes
				// "showDate0".
				mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			// Set first so that leaving by back reports cancellation; only the OK handler replaces
			// it with RESULT_OK.
			setResult(RESULT_CANCELED);
			// The new instance is not kept; every later access goes through getMe().
			new ConfigurationPreferences(Settings.this);

			final CheckBox showDate = findViewById(R.id.showDate);
			
			final CheckBox sundayIsFirstDay = findViewById(R.id.sundayIsFirstDay);
			
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/oxygen_sans.ttf");
			showDate.setTypeface(typeFace);
			sundayIsFirstDay.setTypeface(typeFace);

			
			// One key shared by all widgets, unlike the date key below.
			sundayIsFirstDayBool = ConfigurationPreferences.getMe().getGenericBooleanPreferences("sundayIsFirstDay");
			
			sundayIsFirstDay.setChecked(sundayIsFirstDayBool);
			
			// The key is suffixed with the widget id, e.g. id 42 reads "showDate42", so each
			// widget instance has its own date setting.
			showDateBool = ConfigurationPreferences.getMe().getGenericBooleanPreferences("showDate"+mAppWidgetId);

			showDate.setChecked(showDateBool);
				

			// Listeners only update the fields, so unchecking and then pressing back discards the
			// change.
			showDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					showDateBool = isChecked;
				}
			});
			sundayIsFirstDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					sundayIsFirstDayBool = isChecked;
				}
			});


			
			
			findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfigurationPreferences.getMe().setGenericBooleanPreferences("showDate"+mAppWidgetId, showDateBool);
					ConfigurationPreferences.getMe().setGenericBooleanPreferences("sundayIsFirstDay", sundayIsFirstDayBool);

					
					          
				        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(Settings.this);
				        // Called after both preferences are written above.
				        final RemoteViews views = MyWidgetProvider.prepareRemoteView(Settings.this, mAppWidgetId);
				        Intent resultValue = new Intent();

				        appWidgetManager.updateAppWidget(mAppWidgetId, views);
				        
				        
				        // The result carries the same widget id that the activity received.
				        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				        setResult(RESULT_OK, resultValue);
				        finish();
					
				        
				        // Runs after finish(), so the ad appears as the screen closes, and only if
				        // loading has already finished.
				        if(interstitial.isLoaded()){
							interstitial.show();
						}
						
				}
			});
			
			
	 }
}
