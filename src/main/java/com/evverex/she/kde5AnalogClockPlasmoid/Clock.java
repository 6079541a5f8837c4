/*
 * Shows the widget layout as a full activity and opens CalendarTable when any part of the layout
 * is tapped. alignDate sizes the date area to the screen before the click handler is set.
 * initLayout then draws the date text as a bitmap when the "showDate0" preference is on.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.DateFormat;
import java.util.Calendar;

public class Clock extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_layout);

        alignDate();

        View layout = findViewById(R.id.layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calendar = new Intent(Clock.this, CalendarTable.class);
                startActivity(calendar);
            }
        });

        initLayout();
    }


    /**
     * Registers the preferences before the getMe() call. The date uses the device's short date
     * format; when the date is off, a single space is rendered so the image view still receives a
     * blank bitmap.
     */
    void initLayout(){

        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);

        new ConfigurationPreferences(this);

        ImageView dateWidget = findViewById(R.id.dateWidget);


        if(ConfigurationPreferences.getMe().getGenericBooleanPreferences("showDate0")) {

            dateWidget.setImageBitmap(MyWidgetProvider.getFontBitmap(this,
                            dateFormat.format(cal.getTime()),
                            0xff575757, 14));

        }else {
            dateWidget.setImageBitmap(MyWidgetProvider.getFontBitmap(this,
                    " ",
                    0xff575757, 14));
        }



    }


    /**
     * Limits the date area by the smaller screen side, with 200 px of height held back. For
     * example, a 1080x1920 screen gives a height of 1720, so params.height becomes 1080. Only one
     * dimension changes; the other keeps its layout value.
     */
    void alignDate(){

        View imageLayout = findViewById(R.id.dateLayout);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y-200;
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        if(width<height){
            params.height = width;
        }else {
            params.width = height;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
