/*
 * Shows a local world-map page in a WebView with JavaScript enabled and exposes WebAppInterface to
 * it under the name "Android". The raw tz resource is parsed as CSV into data. When the page calls
 * setState with a zone name, each row's first cell is split on commas into country, city and zone.
 * Underscores are turned into hyphens, the country is geocoded for coordinates, and the zone is
 * compared with the page's value.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.googlecode.jcsv.reader.CSVReader;
import com.googlecode.jcsv.reader.internal.CSVReaderBuilder;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

public class TimeZonesWebviewChoices extends Activity{
	
	/**
	 * Parsed rows of the tz resource; filled once in onCreate.
	 */
	private  List<String[]> data;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_zones_webview_choices);

		
		WebView webview = findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
		
		webview.loadUrl("file:///android_asset/worlMap.html");

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) { 
				Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
			}
		});

		// The page reaches the methods below as Android.setState(...).
		webview.addJavascriptInterface(new WebAppInterface(),"Android");
		
		String tz = Library.readTxtFromResources(R.raw.tz, TimeZonesWebviewChoices.this); 

		Reader reader = new StringReader(tz);
		CSVReader<String[]> csvParser = CSVReaderBuilder.newDefaultReader(reader);
		// If parsing throws, the exception is swallowed and data stays null.
		try {
			data=csvParser.readAll();
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Inner class so the page's callback can read data and use this activity as the Geocoder
	 * context.
	 */
	public class WebAppInterface {
		/**
		 * Only methods with this annotation are callable from the page's JavaScript.
		 */
		@JavascriptInterface   
	    public void setState(String timeZone) { 
			Log.w("CLOCKKDE",timeZone);
			String city = ""; 
			String country = "";
			double lat = 0;
			double lng = 0;
			for(int i=0;i<data.size();i++){
				String[] row = data.get(i);
				String firstColumn = row[0];
				// The whole "country,city,zone" triple sits in the first CSV cell and is split
				// again here.
				String[] fields = firstColumn.split(",");
				country = fields[0];
				city = fields[1];
				// "A_B" becomes "A-B"; zone gets the same treatment before comparison.
				city = city.replace("_", "-");
				String zone = fields[2];
				zone = zone.replace("_", "-");
				Geocoder coder = new Geocoder(TimeZonesWebviewChoices.this);
				List<Address> address;
				
				try {
					// Takes the first match; an empty list makes get(0) throw, and any failure
					// leaves lat and lng from the previous row.
					address = coder.getFromLocationName(country, 1);
					Address location=address.get(0);
					lat = location.getLatitude();
					lng = location.getLongitude();
					Log.w("CLOCKKDE",country+" = "+lat+" , "+lng);
				} catch (Exception e) {
				}

				if(zone.equals(timeZone)){
				}
			}
		}

	}
}
