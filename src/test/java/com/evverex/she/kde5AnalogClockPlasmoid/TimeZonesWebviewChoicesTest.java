/*
 * Opens TimeZonesWebviewChoices and checks that its WebView loads the bundled map page with
 * JavaScript on. It then reads that page from assets, takes the first zone it passes to
 * Android.setState, and calls the registered JavaScript interface with it directly. A shadow
 * Geocoder records each name looked up, so the test can check the five countries in order and the
 * zone logged under CLOCKKDE.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimeZonesWebviewChoicesTest.GeocoderByName.class)
public class TimeZonesWebviewChoicesTest {

    /** Answers the lookup by name at once, where Robolectric's Geocoder waits out a time-out. */
    @Implements(Geocoder.class)
    public static class GeocoderByName {
        /**
         * The list is static so the test can read what the shadow recorded. It is cleared before
         * the call so that lookups made during setup are not counted.
         */
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            names.add(name);
            // Returns one address with no fields set, so every lookup yields a non-empty list.
            return Collections.singletonList(new Address(Locale.US));
        }
    }

    @Test
    public void theMapPageLoadsAndAChosenZoneLooksUpEveryCountry() throws Exception {
        TimeZonesWebviewChoices map = Robolectric.buildActivity(TimeZonesWebviewChoices.class).setup().get();
        WebView webview = map.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webview);
        assertEquals("file:///android_asset/worlMap.html", shadow.getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());

        // The \A delimiter makes next() return the whole stream as one token.
        String page = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("worlMap.html"), "UTF-8")
                .useDelimiter("\\A").next();
        // Takes the single-quoted argument of the first setState call in the page, so the test
        // uses a zone that the page itself offers.
        Matcher chosen = Pattern.compile("Android\\.setState\\('([^']+)'\\)").matcher(page);
        assertTrue(chosen.find());
        GeocoderByName.names.clear();
        ((TimeZonesWebviewChoices.WebAppInterface) shadow.getJavascriptInterface("Android"))
                .setState(chosen.group(1));

        assertEquals(Arrays.asList("Italy", "United Kingdom", "United States", "Japan", "Australia"),
                GeocoderByName.names);
        // The first CLOCKKDE log line is the chosen zone itself.
        assertEquals(chosen.group(1), ShadowLog.getLogsForTag("CLOCKKDE").get(0).msg);
    }
}
