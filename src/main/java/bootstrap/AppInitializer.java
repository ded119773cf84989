package bootstrap;

import android.content.Context;

import app.places.CityDirectory;
import app.weather2.ForecastRepository;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

/**
 * Registers the app-wide objects in ServiceLocator under their class names, before any screen starts.
 * WeatherSettings reads ForecastRepository in its constructor, so the repository comes first.
 */
public final class AppInitializer {

    public static void init(Context base) {
        // Must run before the first lookup; until then every get returns null.
        ServiceLocator.register(ForecastRepository.class.getName(), new ForecastRepository());
        WeatherSettings settings = new WeatherSettings();
        // One settings object under two names, so both lookups share its state.
        ServiceLocator.register(WeatherSettings.class.getName(), settings);
        // WidgetFragment looks it up by its interface's name
        ServiceLocator.register(WeatherScreen.class.getName(), settings);
        ServiceLocator.register(CityDirectory.class.getName(), new CityDirectory());
    }
}
