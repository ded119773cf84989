/*
 * Mutable pairing of a name with an ArrayList of Country objects. setCountries stores the given
 * list itself, so later changes to that list show through getCountries.
 */
package app.weather2;

import java.util.ArrayList;

public class CountryGroup {
    private String name;
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public String getName() {
        return name;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public void setName(String name) {
        this.name = name;
    }

}
