/*
 * Shows a one-month calendar grid and lets the user move to the previous or next month. onCreate
 * picks a layout from the screen size class and orientation, applies the font and wires the tap
 * handlers. It then records today's date and draws the grid through initCalendar. The month arrows
 * and the grey neighbour-month cells shift the shared cal field by one month and redraw it.
 * Tapping a day of the shown month opens the system calendar at that date, tapping outside the
 * panel closes the activity, and the settings button passes the widget id on to Settings.
 * Interstitial ads are loaded and shown by random chance.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class CalendarTable extends Activity{

    /**
     * Month currently displayed. The navigation handlers move it in place and initCalendar reads
     * it, but initCalendar never moves it because it works on a copy.
     */
    private Calendar cal;

    /**
     * View ids of the 42 day cells, six week rows by seven columns, indexed [row][column].
     * initCalendar fills them in this order, one consecutive day per cell.
     */
    static final int[][] daysId = {
            {R.id.lun1, R.id.mar1, R.id.mer1, R.id.gio1, R.id.ven1, R.id.sab1, R.id.dom1},
            {R.id.lun2, R.id.mar2, R.id.mer2, R.id.gio2, R.id.ven2, R.id.sab2, R.id.dom2},
            {R.id.lun3, R.id.mar3, R.id.mer3, R.id.gio3, R.id.ven3, R.id.sab3, R.id.dom3},
            {R.id.lun4, R.id.mar4, R.id.mer4, R.id.gio4, R.id.ven4, R.id.sab4, R.id.dom4},
            {R.id.lun5, R.id.mar5, R.id.mer5, R.id.gio5, R.id.ven5, R.id.sab5, R.id.dom5},
            {R.id.lun6, R.id.mar6, R.id.mer6, R.id.gio6, R.id.ven6, R.id.sab6, R.id.dom6}
    };

    /**
     * Today's date, captured once in onCreate and used to highlight today's cell in whatever month
     * is shown. The month is zero-based, as Calendar.MONTH is.
     */
    private int dayNow;
    private int monthNow;
    private int yearNow;
    private InterstitialAd interstitial;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The ad appears here only if a load was started in onCreate and has finished.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        Random rand = new Random();

        // nextInt(1000) yields 0 to 999, so n < 200 starts an ad load on about one launch in five.
        int  n = rand.nextInt(1000);
        Log.w("CLOCKKDE", "nextInt" + n);

        if(n<200) {
            // Create ad request.
            AdRequest adRequestInterst = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            interstitial.loadAd(adRequestInterst);
        }

        // The translucent status bar flag exists only from KitKat on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        Intent intent = getIntent();
        // Falls back to 0 when the activity is started without a widget id, as Clock does.
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        final int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Every size class, including undefined, sets a layout in one of these checks. Large and
        // xlarge tablets get a portrait variant when width < height.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){ //10 inch
            if(width<height){
                setContentView(R.layout.main_tablet_portrait);
            }else {
                setContentView(R.layout.main_tablet);
            }
        }


        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE){ //7 inch
            if(width<height){
                setContentView(R.layout.main_tablet7_portrait);
            }else {
                setContentView(R.layout.main_tablet);
            }
        }

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL ) {
            setContentView(R.layout.main_smartphone);
        }

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {//DISPOSITIVI SPECIALI
            setContentView(R.layout.main_smartphone);
        }


        // Constructing this registers the shared preferences instance on first use, so the getMe()
        // calls below and in initCalendar do not return null.
        new ConfigurationPreferences(this);

        setFont();

        // A tap on the root that no child consumes closes the activity. If an ad has loaded, the
        // ad is then shown on a second one-in-five draw.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                if (interstitial.isLoaded()) {
                    Random rand = new Random();
                    int  n = rand.nextInt(1000);
                    Log.w("CLOCKKDE", "nextInt" + n);

                    if(n<200) {
                        interstitial.show();
                    }
                }
            }
        });

        // Making the calendar panel clickable keeps taps inside it from reaching the dismiss
        // handler on the root.
        findViewById(R.id.linlayGlobal).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent setting = new Intent(CalendarTable.this, Settings.class);
                setting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Appending the widget id to the data URI gives each widget's settings intent a
                // distinct data value.
                setting.setData(Uri.withAppendedPath(
                        Uri.parse("abc://widget/id/"), String.valueOf(appWidgetId)));
                startActivity(setting);
                finish();
            }
        });

        cal = Calendar.getInstance();
        dayNow = cal.get(Calendar.DAY_OF_MONTH);
        monthNow = cal.get(Calendar.MONTH);
        yearNow = cal.get(Calendar.YEAR);

        initCalendar(cal);

        // Calendar.add rolls the year over and clamps the day to the new month's length. For
        // example, 31 March minus one month gives the 28th or 29th of February.
        findViewById(R.id.monthBefore).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, -1);
                initCalendar(cal);
            }
        });

        findViewById(R.id.monthAfter).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, +1);
                initCalendar(cal);

            }
        });



        // getShortWeekdays is indexed by Calendar.SUNDAY to SATURDAY (1 to 7). The seven header
        // views are relabelled in place, so their ids name columns rather than fixed days.
        String[] weekday = new DateFormatSymbols().getShortWeekdays();

        //inizio su domenica o su lunedi
        if(ConfigurationPreferences.getMe().getGenericBooleanPreferences("sundayIsFirstDay")){
            ((TextView)findViewById(R.id.luned)).setText(weekday[Calendar.SUNDAY]);
            ((TextView)findViewById(R.id.marted)).setText(weekday[Calendar.MONDAY]);
            ((TextView)findViewById(R.id.mercoled)).setText(weekday[Calendar.TUESDAY]);
            ((TextView)findViewById(R.id.gioved)).setText(weekday[Calendar.WEDNESDAY]);
            ((TextView)findViewById(R.id.venerd)).setText(weekday[Calendar.THURSDAY]);
            ((TextView)findViewById(R.id.sabato)).setText(weekday[Calendar.FRIDAY]);
            ((TextView)findViewById(R.id.domenica)).setText(weekday[Calendar.SATURDAY]);
        }else {
            ((TextView)findViewById(R.id.luned)).setText(weekday[Calendar.MONDAY]);
            ((TextView)findViewById(R.id.marted)).setText(weekday[Calendar.TUESDAY]);
            ((TextView)findViewById(R.id.mercoled)).setText(weekday[Calendar.WEDNESDAY]);
            ((TextView)findViewById(R.id.gioved)).setText(weekday[Calendar.THURSDAY]);
            ((TextView)findViewById(R.id.venerd)).setText(weekday[Calendar.FRIDAY]);
            ((TextView)findViewById(R.id.sabato)).setText(weekday[Calendar.SATURDAY]);
            ((TextView)findViewById(R.id.domenica)).setText(weekday[Calendar.SUNDAY]);
        }

    }


    /**
     * Loads the asset font and applies it to the month title, the seven headers and all 42 day
     * cells. It looks the views up, so it must run after setContentView.
     */
    private void setFont(){
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/oxygen_sans.ttf");
        ((TextView)findViewById(R.id.month)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.luned)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.marted)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.mercoled)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.gioved)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.venerd)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.sabato)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.domenica)).setTypeface(typeFace);

        for(int i=0; i<daysId.length;i++){
            for(int j=0; j<daysId[i].length; j++){
                ((TextView)findViewById(daysId[i][j])).setTypeface(typeFace);
            }
        }
    }

    /**
     * The activity closes as soon as it leaves the foreground, so each visit starts fresh instead
     * of resuming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * When a configuration change is delivered here, the activity closes rather than re-laying
     * out.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    /**
     * Redraws the grid for calPar's month. It copies calPar so that stepping day by day leaves the
     * shared field untouched. It then fills the 42 cells starting before the 1st, colours and
     * highlights them, and sets one click handler per cell according to its month.
     */
    void initCalendar(Calendar calPar){
        Calendar cal = new GregorianCalendar(calPar.get(Calendar.YEAR), calPar.get(Calendar.MONTH),
                calPar.get(Calendar.DAY_OF_MONTH), calPar.get(Calendar.HOUR),
                calPar.get(Calendar.MINUTE), calPar.get(Calendar.SECOND));

        final int month = cal.get(Calendar.MONTH);
        final int year = cal.get(Calendar.YEAR);
        final int dayOfM = cal.get(Calendar.DAY_OF_MONTH);


        TextView textMonth = findViewById(R.id.month);
        String month_name = new DateFormatSymbols().getMonths()[month]+"  "+year;
        // Capitalises the first letter because some locales give month names in lower case.
        month_name = month_name.substring(0, 1).toUpperCase() + month_name.substring(1);
        textMonth.setText(month_name);

        cal.set(Calendar.DATE, 1);

        //inizio su domenica o su lunedi

        int firstDay = (cal.get(Calendar.DAY_OF_WEEK)-2);

        if(ConfigurationPreferences.getMe().getGenericBooleanPreferences("sundayIsFirstDay")){
            firstDay = (cal.get(Calendar.DAY_OF_WEEK)-1);
        }


        // A Monday-first month that starts on Sunday gives 1 - 2 = -1, which becomes 6 leading
        // cells.
        if(firstDay==-1){
            firstDay=6;
        }
        // A month starting in the first column gets 7 leading days instead of 0, so the top row
        // always shows the tail of the previous month.
        if(firstDay==0){
            firstDay+=7;
        }

        // Steps the copy back to the date shown in the top-left cell.
        cal.add(Calendar.DAY_OF_YEAR, 0-firstDay);

        for(int i=0; i<6;i++){
            for(int j=0; j<7;j++){

                final int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                final int currentMonth = cal.get(Calendar.MONTH);
                final int currentYear = cal.get(Calendar.YEAR);

                TextView textD = findViewById(daysId[i][j]);
                textD.setText(currentDay+"");

                // Days of the neighbouring months are grey and days of the shown month are dark.
                if(cal.get(Calendar.MONTH)!= month){
                    textD.setTextColor(0xff9b9ea1);
                }else {
                    textD.setTextColor(0xff363a3f);
                }

                // Each redraw resets the background, because the same views are reused for every
                // month shown.
                textD.setBackgroundColor(Color.WHITE);

                // Today is highlighted even when it falls in a leading or trailing cell of a
                // neighbouring month.
                if(currentDay==dayNow &&
                        currentMonth==monthNow &&
                        currentYear==yearNow){
                    textD.setBackgroundColor(0xffa9abad);
                    textD.setTextColor(0xffe9eaeb);
                }

                Date currentDate = cal.getTime();

                // Neighbour-month cells before the shown month step back one month, and cells
                // after it step forward one month. Both move the shared field, not the local copy,
                // and then redraw.
                if(cal.get(Calendar.MONTH)!=month && currentDate.before(calPar.getTime())){
                    textD.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            CalendarTable.this.cal.add(Calendar.MONTH, -1);
                            initCalendar(CalendarTable.this.cal);
                        }
                    });
                }

                if(cal.get(Calendar.MONTH)!=month && currentDate.after(calPar.getTime())){
                    textD.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            CalendarTable.this.cal.add(Calendar.MONTH, +1);
                            initCalendar(CalendarTable.this.cal);
                        }
                    });
                }

                // The listener captures this cell's final year, month and day, so each cell opens
                // its own date.
                if(cal.get(Calendar.MONTH)==month){
                    textD.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            // Only the date is set here, so calTmp keeps the current time of day.
                            Calendar calTmp = Calendar.getInstance();
                            calTmp.set(currentYear, currentMonth, currentDay);

                            // CalendarContract's "time" path followed by epoch milliseconds opens
                            // the calendar app at that instant.
                            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                            builder.appendPath("time");
                            ContentUris.appendId(builder, calTmp.getTimeInMillis());
                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setData(builder.build());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // Adding to DAY_OF_YEAR rolls across month and year ends, so 42 steps can span
                // three months.
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }



}
