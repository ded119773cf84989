/*
 * Eight compass directions plus VARIABLE.
 */
package app.weather2;

public enum  WindDirection {
    NORTH,
    EAST,
    WEST,
    SOUTH,
    NORTH_WEST,
    NORTH_EAST,
    SOUTH_WEST,
    SOUTH_EAST,
    VARIABLE;
}
