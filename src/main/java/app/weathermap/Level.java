/*
 * Three levels declared as HIGH, MEDUIM and LOW, so their ordinals are 0, 1 and 2.
 */
package app.weathermap;

public enum Level
{
    HIGH, 
    MEDUIM, 
    LOW;
}
