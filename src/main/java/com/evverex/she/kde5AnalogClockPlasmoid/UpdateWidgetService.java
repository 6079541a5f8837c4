/*
 * Long-running service that only keeps a static active flag: the flag is set on start and cleared
 * on destroy.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class UpdateWidgetService extends Service{
	
	public static boolean active = false;
	
	private Timer timer;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("WidgetApparound", "onStartCommand");
		if (!active) {
			active = true;
		}
		// START_STICKY asks the system to restart the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("WidgetApparound", "onDestroy");
		active = false;
		// Cancel is wrapped in try, so an unassigned timer does not stop destruction.
		try{
			timer.cancel();
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
}
