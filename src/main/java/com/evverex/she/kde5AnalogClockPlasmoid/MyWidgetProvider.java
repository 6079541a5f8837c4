/*
 * Builds the widget's RemoteViews for every size class that extends this provider. onUpdate first
 * registers a ScreenReceiver on the application context, once per context, and then pushes a newly
 * built view for each id. prepareRemoteView reads the per-widget showDate flag from the shared
 * ConfigurationPreferences instance. It renders either the date or a space to a bitmap through
 * getFontBitmap, and attaches a tap that starts CalendarTable with the widget's id.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Draws every widget size: the clock face, the date under it when "showDate"+id is on, and a tap
 * that opens the month view for that widget.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    /**
     * Screen on and off reach only a receiver registered at run time, so the first update
     * registers one on the application context: once per process, as a process has one.
     */
    private static Context screenReceiverHost;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The check compares by identity. Later updates in the same process skip registration,
        // since each call would add one more ScreenReceiver for the same broadcasts.
        if (screenReceiverHost != context.getApplicationContext()) {
            screenReceiverHost = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiverHost.registerReceiver(new ScreenReceiver(), filter);
        }

        // Each id gets its own view, so its own showDate flag and its own tap target apply.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, prepareRemoteView(context, appWidgetId));
        }
    }

    /**
     * Builds a whole view from scratch on each call and returns it without sending it; the caller
     * hands it to AppWidgetManager.updateAppWidget, as onUpdate does.
     */
    public static RemoteViews prepareRemoteView(Context context, int appWidgetId) {
        // Sets the shared instance if none exists yet, so getMe() below is not null.
        new ConfigurationPreferences(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // When the flag is off, a bitmap of a space is still set, so the image always replaces any
        // date drawn before.
        String date = " ";
        if (ConfigurationPreferences.getMe().getGenericBooleanPreferences("showDate" + appWidgetId)) {
            // Uses the device's short date format for its locale and settings;
            // MyWidgetProviderTest.today formats the same way to compare.
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            date = dateFormat.format(Calendar.getInstance().getTime());
        }
        // The colour 0xff575757 and size 14 sp are repeated in MyWidgetProviderTest.showsDate,
        // which redraws the bitmap to compare pixels, so both places must change together.
        views.setImageViewBitmap(R.id.dateWidget, getFontBitmap(context, date, 0xff575757, 14));

        Intent calendar = new Intent(context, CalendarTable.class);
        calendar.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The id in the data keeps one PendingIntent per widget.
        calendar.setData(Uri.withAppendedPath(
                Uri.parse("abc://widget/id/"), String.valueOf(appWidgetId)));
        // Every widget uses request code 0. FLAG_UPDATE_CURRENT refreshes the extras of the
        // matching PendingIntent when the same widget is rebuilt.
        views.setOnClickPendingIntent(R.id.layout,
                PendingIntent.getActivity(context, 0, calendar, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * Draws text in the app's font on a transparent bitmap just large enough for it. The size is
     * in sp.
     */
    public static Bitmap getFontBitmap(Context context, String text, int color, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/oxygen_sans.ttf"));
        paint.setColor(color);
        // Converts sp to pixels: with a scaledDensity of 2, size 14 gives a text size of 28 px.
        paint.setTextSize(size * context.getResources().getDisplayMetrics().scaledDensity);

        // The height is descent minus a negative ascent, so it depends on the font and not on the
        // text. For example, an ascent of -26 and a descent of 7 give 33 rows for any string.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The width is rounded up so the last glyph is not cut. It is at least 1 because
        // createBitmap throws on a zero width, which a text measuring nothing would give.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        Bitmap bitmap = Bitmap.createBitmap(width, metrics.descent - metrics.ascent,
                Bitmap.Config.ARGB_8888);
        // Drawing with the baseline at -ascent puts the top of the tallest glyph on row 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
