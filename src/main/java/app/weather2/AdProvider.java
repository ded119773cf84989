/*
 * Lists the ad networks that WeatherScreen.getAdProviderIndex accepts.
 */
package app.weather2;

public enum  AdProvider {
    FACEBOOK,
    ADMOB,
    MOPUB;
}
