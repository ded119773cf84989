/*
 * Has one request method whose empty body makes every call return immediately.
 */
package com.apps.managers;

public class DataManager {


    public void requestWeatherDataForCountry(String abbr) {
    }
}
