/*
 * Runs the providers through Robolectric's AppWidgetManager shadow. Each size gets a widget, an
 * update broadcast and a date flag, and its view is checked for the date bitmap and the tap
 * intent. A second test sends screen off and then screen on, and expects UpdateWidgetService to be
 * stopped and then started. The helpers today and showsDate are also used by ClockTest and
 * SettingsTest.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Uses the same formatter and clock as prepareRemoteView, so the strings match unless the day
     * changes between the two calls.
     */
    static String today(Application app) {
        return android.text.format.DateFormat.getDateFormat(app).format(Calendar.getInstance().getTime());
    }

    /** Whether the view's dateWidget holds text as the widget draws its date. */
    static boolean showsDate(View view, String text) {
        // Native graphics mode makes both bitmaps real pixel buffers, so sameAs compares what was
        // drawn.
        Bitmap date = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.dateWidget)).getDrawable()).getBitmap();
        return date.sameAs(MyWidgetProvider.getFontBitmap(view.getContext(), text, 0xff575757, 14));
    }

    @Test
    public void everySizeShowsTheDateAsSetAndOpensTheMonthViewForItsId() {
        new ConfigurationPreferences(app);
        // The flag starts true and flips before each use, so the four sizes alternate off, on,
        // off, on.
        boolean showDate = true;
        for (Class<? extends MyWidgetProvider> size : java.util.Arrays.asList(WidgetProviderSmall.class,
                WidgetProviderMedium.class, WidgetProviderLarge.class, WidgetProviderExtraLarge.class)) {
            showDate = !showDate;
            int id = widgets.createWidget(size, R.layout.widget_layout);
            // The flag is written after createWidget because its key includes the new id.
            ConfigurationPreferences.getMe().setGenericBooleanPreferences("showDate" + id, showDate);
            // The host's next periodic update.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(app, size))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            // Broadcasts are delivered on the main looper, so idling it runs onUpdate before the
            // view is read.
            shadowOf(Looper.getMainLooper()).idle();
            View widget = widgets.getViewFor(id);

            // The size's name labels the failure message.
            assertTrue(size.getSimpleName(), showsDate(widget, showDate ? today(app) : " "));

            widget.findViewById(R.id.layout).performClick();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(new ComponentName(app, CalendarTable.class), tap.getComponent());
            // The extra must carry this widget's id and not one left from an earlier size, which
            // the per-id data on the intent keeps apart.
            assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void screenOffStopsTheUpdateServiceAndScreenOnStartsIt() {
        // A widget is created first because the screen receiver is registered in onUpdate, not
        // when the app starts.
        widgets.createWidget(WidgetProviderSmall.class, R.layout.widget_layout);
        ComponentName service = new ComponentName(app, UpdateWidgetService.class);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off must stop the service, and screen on must start it again.
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }
}
