package com.apps.maps;

/**
 * One city on the map: its id, its name and its place as fractions (0..1) of the map's size.
 */
public class MapMarker {

    private String id;
    private String cityName;
    /**
     * Fractions of the map's width and height: 0.5, 0.5 is the centre.
     */
    private float x;
    private float y;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
