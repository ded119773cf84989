/*
 * Lists each tile kind with its grid span, width then height in cells, and the lowercase code
 * stored in WidgetSettings. getType matches that code against typeName, and WidgetTileView
 * multiplies the span by its cell size. For example, CITY is 2 cells wide and 3 high, with code
 * "locality".
 */
package com.apps.mainpage;

public enum WidgetType {
    GOOGLE_MAP(2,2,"googlemap"),
        MAP(2,2,"map"),MAP_ADDITIONAL(2,2,"mapadditional"),CITY(2,3,"locality"),EPHEMERIS(1,1,"ephemeris"),
    NEWS(2,1,"news"),ADD_WIDGET(1,1,"add_widget"),CITY_IMAGE(2,1,"cityimage"),HOURLY(2,1,
            "hourlycity"),HUMIDITY(2,1,
            "humiditycity"),CITY_HIGH_LOW_TEMPERATURE(2,1,"highlowtemperature"),SATELITE(2,1,"sateliteimage"),
        RADAR(1,1,"radarimage"),CITY_ONE_DAY(1,1,"cityoneday"),CITY_ONE_PERIOD(1,1,"cityoneperiod"),ALERT(1,1,"alert"),
            ALERT_IMAGE(1,1,"alertimage"),NATIVE_ADD(2,1,"nativead");
    private int width=0;
    private int height=0;

    private String typeName="";
    WidgetType(int width,int height,String typeName){
        this.width=width;
        this.height=height;
        setTypeName(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes the code on the shared constant, which changes what getType matches from then on.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
