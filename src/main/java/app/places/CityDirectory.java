/*
 * Builds a fixed, in-memory set of place names in the constructor: a flat list of city names, a
 * map from each region name to an array of its cities, and a third map that starts empty and is
 * filled only through put. The constructor never reads the entries map, and put touches neither
 * the list nor the region map, so the three collections stay independent of one another.
 */
package app.places;

import java.util.ArrayList;
import java.util.HashMap;

public class CityDirectory {

    /**
     * An ArrayList keeps insertion order and stores a name again each time it is added, so a name
     * added twice takes two separate slots.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    /**
     * Each region key maps to its own array, and lookups match keys with String.equals, so case
     * and spelling must agree exactly with the string used to look them up.
     */
    private HashMap<String, String[]> regionCities = new HashMap<String, String[]>();
    private HashMap<String, String> entries = new HashMap<String, String>();

    public CityDirectory() {
        cities.add("Bouarfa");
        cities.add("Jerada");
        cities.add("Taourirt");
        cities.add("Jerada");
        cities.add("Debdou");
        cities.add("Taounate");
        cities.add("Guercif");
        cities.add("Figuig");
        cities.add("Beni tajjite");
        cities.add("El menzel");
        cities.add("Sefrou");
        cities.add("Missour");
        cities.add("Tata");
        cities.add("Erfoud");
        cities.add("Rissani");
        cities.add("Azrou");
        cities.add("El hajeb");
        cities.add("Mrirt");
        cities.add("Chefchaouen");
        cities.add("Sidi Kacem");
        cities.add("Oualidia");
        cities.add("Chichaoua");
        cities.add("Ben Guerir");
        cities.add("Settat");
        cities.add("Kenitra");
        cities.add("Tarfaya");
        cities.add("Laayoune");
        cities.add("Assa");
        cities.add("Kenitra");
        cities.add("Sale");
        cities.add("Temara");
        cities.add("Tamesna");
        cities.add("Skhirat");
        regionCities.put("El aioun", new String[] {"Taourirt", "Jerada", "Debdou"});
        regionCities.put("Taza",new String[] {"Taounate", "Guercif"});
        regionCities.put("Bechar",new String[] {"Figuig", "Bouarfa"});
        regionCities.put("Errachidia",new String[] {"Beni Tajjite", "Erfoud", "Rissani"});
        regionCities.put("Fes",new String[] {"El menzel", "Sefrou"});
        regionCities.put("Midelt",new String[] {"Missour"});
        regionCities.put("Guelmim",new String[] {"Tata", "Assa"});
        regionCities.put("Boulemane",new String[] {"Azrou"});
        regionCities.put("Meknes",new String[] {"El hajeb", "Sidi Kacem"});
        regionCities.put("Tetouan",new String[] {"Chefchaouen"});
        regionCities.put("Safi",new String[] {"Oualidia"});
        regionCities.put("Marrakech",new String[] {"Chichaoua"});
        regionCities.put("Youssoufia",new String[] {"Beni guerir","Settat"});
        regionCities.put("Khenifra",new String[] {"Mrirt"});
        regionCities.put("Boujdour",new String[] {"Laayoune","Tarfaya"});
        regionCities.put("Rabat", new String[] {"Temara","Kenitra","Sale","Tamesna","Skhirat"});
    }

    /**
     * Stores the code under the city name; calling again with the same city replaces the earlier
     * code, since a HashMap keeps one value per key.
     */
    public void put(String city, String code) {
        this.entries.put(city,code);
    }
}
