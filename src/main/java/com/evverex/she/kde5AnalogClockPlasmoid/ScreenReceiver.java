/*
 * Starts UpdateWidgetService when the screen turns on and stops it when the screen turns off,
 * logging each event; other broadcast actions are ignored. Both intents use the application
 * context, so they name the same service.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
		{
			Log.w("WidgetApparound", "ACTION_SCREEN_OFF");
			Intent intentService = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
			context.stopService(intentService);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
		{
			Log.w("WidgetApparound", "ACTION_SCREEN_ON");
			Intent intentService = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
			context.startService(intentService);
		}
			
	}
}
