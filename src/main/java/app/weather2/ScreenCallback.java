/*
 * Listener that WeatherScreen.addCallback registers and removeCallback drops; onUpdate carries no
 * data.
 */
package app.weather2;

public interface ScreenCallback {
    void onUpdate();
}
