/*
 * Opens the Clock activity on a 360 by 640 dp screen, with native graphics so that bitmaps hold
 * real pixels, and with the date flag of id 0 on. It then checks that the dateLayout face is
 * square, that its date bitmap equals the one the widget draws for today, and that a tap on the
 * layout starts CalendarTable.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ClockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsASquareFaceWithTheDateAndATapOpensTheMonthView() {
        new ConfigurationPreferences(app);
        // The test relies on Clock reading the showDate flag of id 0.
        ConfigurationPreferences.getMe().setGenericBooleanPreferences("showDate0", true);

        Clock clock = Robolectric.buildActivity(Clock.class).setup().get();

        View face = clock.findViewById(R.id.dateLayout);
        // Width and height come from the layout that setup() runs at the configured screen size.
        assertEquals(face.getWidth(), face.getHeight());
        assertTrue(MyWidgetProviderTest.showsDate(clock.getWindow().getDecorView(),
                MyWidgetProviderTest.today(app)));

        clock.findViewById(R.id.layout).performClick();
        assertEquals(new ComponentName(app, CalendarTable.class),
                shadowOf(app).getNextStartedActivity().getComponent());
    }
}
