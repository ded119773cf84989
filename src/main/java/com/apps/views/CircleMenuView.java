/*
 * Shows a compact header for one forecast day: a weekday name and day number in a custom font,
 * plus a label and icon for the day's current period. The view inflates its layout, positions
 * itself from the orientation of the map data stored under "Morocco", and reads which day it
 * stands for from its first styleable attribute. It fetches the WeatherScreen service, fills the
 * header through setDay, and then registers as a ScreenCallback so onUpdate refreshes the period
 * label and icon. onDetachedFromWindow undoes that registration.
 */
package com.apps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.managers.MapData;
import com.seltevex.meteomarocarabic.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.weather2.DayIndex;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

public class CircleMenuView extends RelativeLayout implements View.OnClickListener, ScreenCallback
{
    private View morningView;
    private View noonView;
    private View eveningView;
    private View nightView;



    private WeatherScreen menuDataSource;
    private String periodKey;

    private int menuCount = 4;
    private Animation clickAnimation;
    private TextView periodLabel;
    private Typeface font;
    private float density;


    private TextView dayNameView;
    private TextView dayNumberView;
    DayIndex selectedDay  = DayIndex.DAY_ONE;

    public CircleMenuView(Context context, AttributeSet atrs)
    {
        super(context, atrs);
        initViews(atrs);
    }

    /**
     * Returns the first run of digits in str, or an empty string if there is none; for example
     * "MON 14" gives "14".
     */
    private String extractDigits(String str) {
        Pattern pattern = Pattern.compile("\\d+");  // Match one or more digits
        Matcher matcher = pattern.matcher(str);

        return matcher.find() ? matcher.group() : ""; // Return the first number found
    }
    private void initViews(AttributeSet atrs)
    {
        // Initialize layout
        RelativeLayout.inflate(getContext(), R.layout.circlemenu, this);

        // Apply margins
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ForecastRepository repo = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
        MapData weatherDataSource = (MapData) repo.getMaps().get("Morocco");

        // Position params are applied only when map data under that key and its orientation both
        // exist; otherwise the view keeps the layout params it already has.
        if (getContext() != null && weatherDataSource != null && weatherDataSource.getMaporientation() != null) {
            this.setLayoutParams(
                    WeatherUtils.getPositionLayoutParams(weatherDataSource.getMaporientation(), this.getContext().getResources()));
        }

        periodKey = "day1";


        density = getResources().getDisplayMetrics().density;
        font = Typeface.createFromAsset(getContext().getAssets(), "Midan.ttf");

        // Get attributes
        if(atrs != null) {
            // Index 0 names the day as "day1" to "day7". getString returns null when the attribute
            // is unset, and the check below turns that back into "day1".
            TypedArray ta = getContext().obtainStyledAttributes(atrs, R.styleable.CircleMenuView, 0, 0);
            periodKey = ta.getString(0);
            ta.recycle();
        }

        if(periodKey == null)
            periodKey = "day1";

        ServiceLocator locator1 = ServiceLocator.INSTANCE;
        // The WeatherScreen service must be set before setDay and addCallback below, which both
        // use it.
        menuDataSource = (WeatherScreen) locator1.getService(WeatherSettings.class.getName());

        // Get current day period label
        periodLabel = (TextView)findViewById(R.id.circle_menu_selected_period);
        periodLabel.setTypeface(font);

        // Init animation
        clickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_click);

        ServiceLocator locator2 = ServiceLocator.INSTANCE;
        menuDataSource = (WeatherScreen) locator2.getService(WeatherSettings.class.getName());



        dayNameView = findViewById(R.id.calendar_menu_day_name);
        dayNameView.setTypeface(font);
        
        dayNameView.setText(WeatherUtils.translateWeekday("", getResources()));
        dayNumberView = findViewById(R.id.calendar_menu_day_number);
        
        dayNumberView.setText("");
        // All four period fields refer to the same ImageView, so onUpdate always sets that one
        // icon whatever the period is.
        morningView = noonView = eveningView = nightView = findViewById(R.id.circle_menu_period_icon);
        // setDay overwrites the placeholder texts above with the day's real name and number.
        setDay(getDay());
        // Registered last, once every view that onUpdate touches exists.
        menuDataSource.addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen's header follows the settings no more.
        menuDataSource.removeCallback(this);
    }

    // region Helpers
    private void noop()
    {

    }
    /**
     * Maps periodKey "day2" to "day7" to the matching DayIndex; any other key, "day1" included,
     * gives DAY_ONE.
     */
    private DayIndex getDay() {
        DayIndex  day = DayIndex.DAY_ONE ;
        if(periodKey.equals("day2")) {
            day = DayIndex.DAY_TWO;
        }else if(periodKey.equals("day3")) {
            day = DayIndex. DAY_THREE;
        } else if(periodKey.equals("day4")) {
            day = DayIndex. DAY_FOUR;
        } else if(periodKey.equals("day5")) {
            day = DayIndex. DAY_FIVE;
        } else if(periodKey.equals("day6")) {
            day = DayIndex. DAY_SIX;
        } else if(periodKey.equals("day7")) {
            day = DayIndex. DAY_SEVEN;
        }

        return day;
    }


    @Override
    public void onUpdate()
    {
        noop();
        // Only the four listed periods change the header; any other value leaves the label and
        // icon as they are.
        Period p = menuDataSource.getPeriodForDay(selectedDay);

        // Update period label
        if(p.equals(Period.EVENING))
        {
            periodLabel.setText(getResources().getString(R.string.evening_string));
            ((ImageView)eveningView).setImageResource(R.drawable.sunset_selected);
        }
        else if(p.equals(Period.NIGHT))
        {
            periodLabel.setText(getResources().getString(R.string.night_string));
            ((ImageView)nightView).setImageResource(R.drawable.night_selected);
        }
        else if(p.equals(Period.MORNING))
        {
            periodLabel.setText(getResources().getString(R.string.morning_string));
            ((ImageView)morningView).setImageResource(R.drawable.sunrize_selected);
        }
        else if(p.equals(Period.NOON))
        {
            periodLabel.setText(getResources().getString(R.string.day_string));
            ((ImageView)noonView).setImageResource(R.drawable.sunday_selected);
        }
    }
    // endregion

    public void setDay(DayIndex day) {
         selectedDay = day;
        // The weekday text is the first three characters of the day label, uppercased and then
        // translated, so that label must be at least three characters long. The number is the
        // first digit run of the same label.
        String dayName = WeatherUtils.getDayLabel(day,menuDataSource.getSelectedDate()).substring(0, 3).toUpperCase();
        String dayNumber = extractDigits(WeatherUtils.getDayLabel(day,menuDataSource.getSelectedDate()));
        dayNameView.setText(WeatherUtils.translateWeekday(dayName, getResources()));
        dayNumberView.setText(dayNumber);
        // Until onUpdate replaces it with the period name, the period label shows the month of the
        // selected date moved forward by the day's number.
        periodLabel.setText(WeatherUtils.monthNameFromDate(WeatherUtils.addDaysToDate(day.getDayNumber(),menuDataSource.getSelectedDate()), getResources()));
    }

    @Override
    public void onClick(View view) {

    }

}
