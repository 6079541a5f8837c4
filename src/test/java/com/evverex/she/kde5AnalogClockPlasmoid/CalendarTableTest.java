/*
 * Drives CalendarTable under Robolectric. Each test writes the sundayIsFirstDay preference, opens
 * the activity for widget id 7, and reads its 42 day cells through CalendarTable.daysId. The
 * checks cover the month title, the weekday headers, where day 1 falls, the colours of today and
 * of days outside the month, and what taps on arrows, grey days, a day, settings and the
 * background start or finish.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarTableTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The preferences instance must exist and hold the flag before setup(), because the activity
     * reads it while it is built. Id 7 comes back later in the settings intent.
     */
    private CalendarTable open(boolean sundayIsFirstDay) {
        new ConfigurationPreferences(app);
        ConfigurationPreferences.getMe().setGenericBooleanPreferences("sundayIsFirstDay", sundayIsFirstDay);
        return Robolectric.buildActivity(CalendarTable.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
    }

    private static TextView text(CalendarTable view, int id) {
        return view.findViewById(id);
    }

    /**
     * Maps a flat index 0 to 41 to a row and a column; for example, 9 becomes daysId[1][2].
     */
    private static TextView cell(CalendarTable view, int index) {
        return text(view, CalendarTable.daysId[index / 7][index % 7]);
    }

    /**
     * Formats with the JVM's default locale, with two spaces between month and year, so the
     * expected title follows the locale of the run.
     */
    private static String title(Calendar month) {
        return new SimpleDateFormat("MMMM  yyyy").format(month.getTime());
    }

    @Test
    public void showsThisMonthWithTodayHighlightedAndOtherMonthsGrey() {
        CalendarTable view = open(false);
        Calendar today = Calendar.getInstance();
        Calendar first = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        // Counts the grey days before day 1 with Monday first. DAY_OF_WEEK runs from 1 for Sunday
        // to 7 for Saturday, so Monday gives (2+5)%7 = 0, Wednesday 2 and Sunday 6.
        int before = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // A month starting on Monday still shows a full row of the previous month. Day 1 therefore
        // sits at index 1 to 7, and cell 0 is always grey.
        if (before == 0) {
            before = 7;
        }

        assertEquals(title(today), text(view, R.id.month).getText().toString());
        assertEquals("Mon", text(view, R.id.luned).getText().toString());
        assertEquals("1", cell(view, before).getText().toString());
        // Today's cell is day 1's index plus the day of the month minus one.
        TextView todayCell = cell(view, before + today.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(0xffa9abad, ((ColorDrawable) todayCell.getBackground()).getColor());
        assertEquals(0xffe9eaeb, todayCell.getCurrentTextColor());
        // Cell 41 is always grey as well: even with day 1 at index 7, a 31-day month ends at index
        // 7 + 31 - 1 = 37.
        assertEquals(0xff9b9ea1, cell(view, 0).getCurrentTextColor());
        assertEquals(0xff9b9ea1, cell(view, 41).getCurrentTextColor());
    }

    @Test
    public void theGridStartsOnMondayOrSundayAsSet() {
        // April 2024 starts on a Monday, September 2024 on a Sunday.
        Calendar april = new GregorianCalendar(2024, Calendar.APRIL, 10);
        Calendar september = new GregorianCalendar(2024, Calendar.SEPTEMBER, 10);

        // Cell 0 holds the previous month's length minus the days shown before day 1, plus one.
        // For a 31-day previous month, a Monday start gives 31 - 7 + 1 = 25 and a Sunday start
        // gives 31 - 6 + 1 = 26.
        CalendarTable mondayFirst = open(false);
        // initCalendar redraws the same activity for another month without reopening it.
        mondayFirst.initCalendar(april);
        assertEquals("25", cell(mondayFirst, 0).getText().toString());
        assertEquals("1", cell(mondayFirst, 7).getText().toString());
        mondayFirst.initCalendar(september);
        assertEquals("26", cell(mondayFirst, 0).getText().toString());

        // Sunday first shifts every column one day earlier: the header ids keep their places but
        // show other weekdays. A Monday start now needs 1 grey day, giving 31, and a Sunday start
        // needs 7, giving 25 with day 1 at cell 7.
        CalendarTable sundayFirst = open(true);
        assertEquals("Sun", text(sundayFirst, R.id.luned).getText().toString());
        assertEquals("Sat", text(sundayFirst, R.id.domenica).getText().toString());
        sundayFirst.initCalendar(april);
        assertEquals("31", cell(sundayFirst, 0).getText().toString());
        sundayFirst.initCalendar(september);
        assertEquals("25", cell(sundayFirst, 0).getText().toString());
        assertEquals("1", cell(sundayFirst, 7).getText().toString());
    }

    @Test
    public void arrowsAndGreyDaysMoveAMonthAndADayOpensTheCalendarApp() {
        CalendarTable view = open(false);
        Calendar month = Calendar.getInstance();
        // The expected month is tracked on a copy set to day 1, and it follows every move the
        // clicks below make.
        month.set(Calendar.DAY_OF_MONTH, 1);

        view.findViewById(R.id.monthAfter).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(title(month), text(view, R.id.month).getText().toString());
        view.findViewById(R.id.monthBefore).performClick();
        view.findViewById(R.id.monthBefore).performClick();
        month.add(Calendar.MONTH, -2);
        assertEquals(title(month), text(view, R.id.month).getText().toString());
        // Cell 0 always belongs to the previous month and cell 41 to the next, so tapping them
        // moves the view one month back or forward.
        cell(view, 0).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(title(month), text(view, R.id.month).getText().toString());
        cell(view, 41).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(title(month), text(view, R.id.month).getText().toString());

        // Cell 7 is always inside the shown month, since day 1 sits at index 7 or earlier.
        TextView day = cell(view, 7);
        day.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The data ends in a number of milliseconds, which is cut off so that only the fixed
        // prefix is compared.
        assertEquals("content://com.android.calendar/time", open.getData().toString()
                .replaceFirst("/\\d+$", ""));
        // The milliseconds are turned back into a date and compared by month title and day, which
        // ignores the time of day.
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(Long.parseLong(open.getData().getLastPathSegment()));
        month.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day.getText().toString()));
        assertEquals(title(month) + month.get(Calendar.DAY_OF_MONTH),
                title(opened) + opened.get(Calendar.DAY_OF_MONTH));
        // Opening the calendar app also finishes the month view.
        assertTrue(view.isFinishing());
    }

    @Test
    public void settingsOpensForTheWidgetAndATapOutsideThePanelCloses() {
        CalendarTable view = open(false);
        view.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, Settings.class), settings.getComponent());
        assertEquals(7, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // A fresh activity is opened, since the first one has already started settings.
        view = open(false);
        // A tap on linlayGlobal is handled without closing, while a tap on the window's content
        // root finishes the activity.
        view.findViewById(R.id.linlayGlobal).performClick();
        assertFalse(view.isFinishing());
        view.findViewById(android.R.id.content).performClick();
        assertTrue(view.isFinishing());
    }
}
