/*
 * Holds one private string, initialised to empty.
 */
package app.weather2;

public class PlaceholderText {
    private String text = "";
}
