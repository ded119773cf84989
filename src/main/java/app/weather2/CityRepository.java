/*
 * Finds a CityInfo by name or returns all known cities together.
 */
package app.weather2;

import java.util.Collection;

public interface CityRepository {
    CityInfo findCity(String name);
    Collection<CityInfo> getAllCities();
}
