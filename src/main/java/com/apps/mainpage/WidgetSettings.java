/*
 * Mutable description of one tile: its id, a type code string, location names, behaviour flags and
 * a map of extra string arguments. WidgetTileView reads it through getType to size the tile, then
 * copies it into the fragment's argument bundle, where each extra becomes its own string argument.
 * getType turns the stored code into a WidgetType by exact string match and falls back to
 * ADD_WIDGET.
 */
package com.apps.mainpage;

import java.util.HashMap;
import java.util.Map;

public class WidgetSettings {
    private int widgetId = 0;
    private String typeCode;
    private boolean defaultTile = false;
    /**
     * These defaults stay in place unless a setter replaces them.
     */
    private String countryCode = "MA";
    private String defaultCity="Casablanca";
    /**
     * Stays null until setCityId is called, and bindFragment then passes null under KEY_CITY_ID.
     */
    private String cityId;
    /**
     * city and clickable have no setter in this class. bindFragment passes both into the
     * fragment's bundle, where clickable decides whether the tile root listens for clicks.
     */
    private boolean city=true;
    private boolean clickable=true;
    private boolean modifiable=true;
    /**
     * Starts as an empty map, and setExtras replaces it with the caller's map. bindFragment
     * iterates over it, so it must not be null.
     */
    private Map<String,String> extras;
    private String displayedName;
    private String cityName;
    private String placeholder="";



    /**
     * Re-applies the field defaults and makes displayedName and cityName empty strings rather than
     * null. typeCode stays null, which getType maps to ADD_WIDGET.
     */
    public WidgetSettings() {
        widgetId=0;
        defaultTile=false;
        displayedName="";
        cityName="";
        modifiable=true;
        clickable=true;
        extras=new HashMap<>();

    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Each test calls equals on the constant's name, so a null typeCode compares false instead of
     * throwing. Matching is exact and case-sensitive: "hourlycity" gives HOURLY, while
     * "HourlyCity" or null falls through to ADD_WIDGET.
     */
    public WidgetType getType(){
        if(WidgetType.MAP.getTypeName().equals(typeCode)){
            return WidgetType.MAP;
        }
        if(WidgetType.MAP_ADDITIONAL.getTypeName().equals(typeCode)){
            return WidgetType.MAP_ADDITIONAL;
        }
        if(WidgetType.CITY.getTypeName().equals(typeCode)){
            return WidgetType.CITY;
        }
        if(WidgetType.EPHEMERIS.getTypeName().equals(typeCode)){
            return WidgetType.EPHEMERIS;
        }
        if(WidgetType.NEWS.getTypeName().equals(typeCode)){
            return WidgetType.NEWS;
        }
        if(WidgetType.MAP.getTypeName().equals(typeCode)){
            return WidgetType.MAP;
        }
        if(WidgetType.CITY_IMAGE.getTypeName().equals(typeCode)){
            return WidgetType.CITY_IMAGE;
        }
        if(WidgetType.HOURLY.getTypeName().equals(typeCode)){
            return WidgetType.HOURLY;
        }
        if(WidgetType.CITY_ONE_DAY.getTypeName().equals(typeCode)){
            return WidgetType.CITY_ONE_DAY;
        }
        if(WidgetType.CITY_ONE_PERIOD.getTypeName().equals(typeCode)){
            return WidgetType.CITY_ONE_PERIOD;
        }
        if(WidgetType.ALERT.getTypeName().equals(typeCode)){
            return WidgetType.ALERT;
        }
        if(WidgetType.SATELITE.getTypeName().equals(typeCode)){
            return WidgetType.SATELITE;
        }
        if(WidgetType.NATIVE_ADD.getTypeName().equals(typeCode)){
            return WidgetType.NATIVE_ADD;
        }
        if(WidgetType.ALERT_IMAGE.getTypeName().equals(typeCode)){
            return WidgetType.ALERT_IMAGE;
        }
        if(WidgetType.RADAR.getTypeName().equals(typeCode)){
            return WidgetType.RADAR;
        }
        if(WidgetType.CITY_HIGH_LOW_TEMPERATURE.getTypeName().equals(typeCode)){
            return WidgetType.CITY_HIGH_LOW_TEMPERATURE;
        }
        if(WidgetType.GOOGLE_MAP.getTypeName().equals(typeCode)){
            return WidgetType.GOOGLE_MAP;
        }
        if(WidgetType.HUMIDITY.getTypeName().equals(typeCode)){
            return WidgetType.HUMIDITY;
        }
        return WidgetType.ADD_WIDGET;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public boolean isCity() {
        return city;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isDefaultTile() {
        return defaultTile;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setDefaultTile(boolean defaultTile) {
        this.defaultTile = defaultTile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public void setDefaultCity(String defaultCity) {
        this.defaultCity = defaultCity;
    }

    /**
     * This id also forms the preference key "widget"+id that the fragment's delete entry removes.
     */
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * The map is stored by reference, not copied, so the caller's later changes show up in the
     * next bindFragment.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * The code must equal a WidgetType typeName exactly for getType to return that type.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
