/*
 * Refreshes the city forecast screen each time the shared WeatherScreen model reports an update.
 * The constructor fetches the model from the ServiceLocator, registers this presenter as its
 * callback and loads two animations from the model's activity. onUpdate then reads the city name,
 * the selected day and the current day's period, and updates views found under rootView. The
 * detailed-day SwipeView is shown and scrolled to the selected day's page, or hidden when no day
 * is selected. dayPeriod keeps the last period seen, so a change can be detected from one update
 * to the next.
 */
package ui.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.seltevex.meteomarocarabic.R;

import java.util.ArrayList;

import app.weather3.ServiceLocator;
import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class CityForecastPresenter implements ScreenCallback
{
    private WeatherScreen model;
    private View rootView;

    /**
     * Starts as MORNING and changes only when onUpdate sees a different period for the current
     * day.
     */
    private Period dayPeriod=Period.MORNING;
    private boolean detailsShown=false;
    private ArrayList<TextView> dayLabels;
    private Animation growAnimation;
    private Animation fadeAnimation;

    public CityForecastPresenter(View rootView)
    {
        super();

        this.rootView=rootView;
        this.dayLabels=new ArrayList<TextView>();

        // The lookup key is the WeatherSettings class name, while the result is used as a
        // WeatherScreen.
        model = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        // From here on the model can call onUpdate, so rootView and dayLabels must already be set.
        model.addCallback(this);



        growAnimation= AnimationUtils.loadAnimation(model.getActivity(), R.anim.grow_from_center);
        fadeAnimation=AnimationUtils.loadAnimation(model.getActivity(), R.anim.fadout_to_center);

    };


    /**
     * Maps a DayIndex to a zero-based SwipeView page, for example DAY_FIVE to 4; any value not
     * listed, NONE included, falls to page 0.
     */
    private int dayIndex(DayIndex day)
    {
        switch (day)
        {
            case DAY_TWO:
                return 1;
            case DAY_THREE:
                return 2;
            case DAY_FOUR:
                return 3;
            case DAY_FIVE:
                return 4;
            case DAY_SIX:
                return 5;
            case DAY_SEVEN:
                return 6;
            case DAY_EIGHT:
                return 7;
            case DAY_NINE:
                return 8;
            case DAY_TEN:
                return 9;
            case DAY_ELEVEN:
                return 10;
            case DAY_TWELVE:
                return 11;
            case DAY_THIRTEEN:
                return 12;
            case DAY_FOURTEEN:
                return 13;
            case DAY_FIFTEEN:
                return 14;

            default:
                return 0;


        }
    }




    @Override
    public void onUpdate() {

        String current_site = model.getCityName();
        CityInfo cityinfo = model.getCityInfo();


        DayIndex selectedDay= model.getSelectedDay();




        TextView cityNameLabel = (TextView)rootView.findViewById(R.id.main_city_name);
        cityNameLabel.setText(model.getDisplayedCity());
        // DayIndex.NONE means no day is selected, so the detail window is hidden instead.
        if(!selectedDay.equals(DayIndex.NONE)) {
            SwipeView detailedDayWindow = rootView.findViewById(R.id.detailed_day_data_window);
            detailedDayWindow.setVisibility(View.VISIBLE);
            // Scrolling happens after the view is made visible, so the page shown matches the
            // selected day.
            detailedDayWindow.scrollToPage(dayIndex(selectedDay));

            detailedDayWindow.invalidate();
        } else
            rootView.findViewById(R.id.detailed_day_data_window).setVisibility(View.GONE);




        model.getDayView(model.getCurrentDay());




        if(model.getLocationProvider().equals(NetworkState.NONE)) {
        }
        else  {
        }

        // The period is compared with the remembered one, and the stored value is replaced only on
        // a change.
        if (model.getPeriodForDay(model.getCurrentDay()) != dayPeriod) {
            dayPeriod=model.getPeriodForDay(model.getCurrentDay());
            if (dayPeriod.equals(Period.NIGHT)) {



            } else if (dayPeriod.equals(Period.EVENING)) {


            }



        }
    }
}
