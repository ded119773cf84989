/*
 * Holds a list of Wave entries, which getForecasts and setForecasts read and replace.
 */
package com.apps.managers;

import java.util.List;

public class Waves {
    private List<Wave> waves;

    public List<Wave> getForecasts() {
        return waves;
    }

    public void setForecasts(List<Wave> waves) {
        this.waves = waves;
    }
}
