/*
 * Starts ACRA crash reporting when the process starts, sending reports silently to the configured
 * form URI, and tags each report with the package name before the normal Application setup runs.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", formUri = "http://crashreports.example/crashreportsviewer/crash.php", mode = ReportingInteractionMode.SILENT)
public class MyApplication extends Application {
	
	@Override
	public void onCreate() { 
	 // The following line triggers the initialization of ACRA
	 ACRA.init(this);
	 ACRA.getErrorReporter().putCustomData("app", getPackageName());
	 super.onCreate();
	}

}
