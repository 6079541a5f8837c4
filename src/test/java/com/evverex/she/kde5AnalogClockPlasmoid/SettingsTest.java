/*
 * Opens Settings as a widget configure activity and checks its two boxes against
 * ConfigurationPreferences. OK writes showDate for that id and the shared sundayIsFirstDay flag,
 * redraws the widget with the date, and returns RESULT_OK with the id. Back returns
 * RESULT_CANCELED and writes nothing. The second open shows that the boxes start from the saved
 * values.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The configure action with the id extra is what the platform sends to a widget's configure
     * activity.
     */
    private Settings configure(int id) {
        return Robolectric.buildActivity(Settings.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    @Test
    public void okSavesAndRedrawsTheWidgetAndBackSavesNothing() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProviderMedium.class, R.layout.widget_layout);
        ConfigurationPreferences prefs = ConfigurationPreferences.getMe();
        // Both flags start false, so the clicks below turn them on and the boxes' first state can
        // be checked.
        prefs.setGenericBooleanPreferences("showDate" + id, false);
        prefs.setGenericBooleanPreferences("sundayIsFirstDay", false);

        Settings settings = configure(id);
        CheckBox showDate = settings.findViewById(R.id.showDate);
        CheckBox sundayIsFirstDay = settings.findViewById(R.id.sundayIsFirstDay);
        assertFalse(showDate.isChecked() || sundayIsFirstDay.isChecked());
        showDate.performClick();
        sundayIsFirstDay.performClick();
        settings.findViewById(R.id.OkButton).performClick();

        assertTrue(prefs.getGenericBooleanPreferences("showDate" + id));
        assertTrue(prefs.getGenericBooleanPreferences("sundayIsFirstDay"));
        // The widget already shows today's date, so OK pushes a new view at once rather than
        // waiting for an update.
        assertTrue(MyWidgetProviderTest.showsDate(widgets.getViewFor(id), MyWidgetProviderTest.today(app)));
        ShadowActivity done = shadowOf(settings);
        assertTrue(settings.isFinishing());
        // The platform keeps a new widget only if the configure activity returns RESULT_OK with
        // its id.
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertEquals(id, done.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        Settings again = configure(id);
        showDate = again.findViewById(R.id.showDate);
        assertTrue(showDate.isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.sundayIsFirstDay)).isChecked());
        // The click changes only the box; Back then writes nothing, so the flag stays true.
        showDate.performClick();
        again.onBackPressed();

        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(prefs.getGenericBooleanPreferences("showDate" + id));
    }
}
