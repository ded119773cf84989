/*
 * Keeps a view tied to the weather settings screen service for its whole life: it registers as a
 * callback when built and unregisters when detached. On each update it leaves its visibility alone
 * if built with showWhenCurrent true. Otherwise it is visible only while the current map data type
 * is WEATHER_CONDITION, and hidden for any other type.
 */
package app.weathermap;

import android.content.Context;
import android.view.View;

import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

public class CurrentWeatherWidget extends BaseWidget implements ScreenCallback
{
    private boolean showWhenCurrent;
    
    public CurrentWeatherWidget(final Context context, final boolean showWhenCurrent) {
        super(context);
        this.showWhenCurrent = showWhenCurrent;
        ((WeatherScreen)ServiceLocator.instance.getService(WeatherSettings.class.getName())).addCallback(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A marker the map discards follows the settings no more.
        ((WeatherScreen)ServiceLocator.instance.getService(WeatherSettings.class.getName())).removeCallback(this);
    }
    
    @Override
    public void onUpdate() {
        if (!this.showWhenCurrent) {
            if (!((WeatherScreen)ServiceLocator.instance.getService(WeatherSettings.class.getName())).getCurrentForecast().equals(MapDataType.WEATHER_CONDITION)) {
                this.setVisibility(View.GONE);
                return;
            }
            this.setVisibility(View.VISIBLE);
        }
    }
}
