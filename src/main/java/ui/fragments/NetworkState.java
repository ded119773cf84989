package ui.fragments;

/**
 * The location source state WeatherScreen reports (nothing sets another yet).
 */
public enum NetworkState {
    /**
     * The only constant, so every NetworkState value is NONE.
     */
    NONE
}
