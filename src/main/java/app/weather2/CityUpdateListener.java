/*
 * Callback that receives the changed CityInfo from whoever notifies it.
 */
package app.weather2;

public interface CityUpdateListener {
    void onCityChanged(CityInfo data);
}
