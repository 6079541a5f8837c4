/*
 * Checks under Robolectric that the application class is MyApplication and that it sets up ACRA.
 * Crash reports must be silent, go to a fixed form address, and carry the package name as custom
 * data under the key app.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void crashReportsAreSilentAndCarryThePackageName() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(ReportingInteractionMode.SILENT, ACRA.getConfig().mode());
        assertEquals("http://crashreports.example/crashreportsviewer/crash.php", ACRA.getConfig().formUri());
        assertEquals("com.evverex.she.kde5AnalogClockPlasmoid", ACRA.getErrorReporter().getCustomData("app"));
    }
}
