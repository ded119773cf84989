/*
 * Kinds of user action passed to WeatherScreen.dispatchAction and getActionOrdinal.
 */
package app.weather2;

public enum  ScreenAction {
    MAP_SLIDING,
    MENU_SELECTION,
    PERIOD_SELECTION,
    MAP_MODE_SELECTION,
    ARTCILE_SELECTION,
    ALERT_MENU_SELECTION,
    BACK_PRESSED,
    GFS_ENABLING;
}
