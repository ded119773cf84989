/*
 * Filled once, when the class first loads, with WeatherUtils.getConditionIcon(condition, true) for
 * every WeatherCondition value, so lookups need no further WeatherUtils call.
 */
package app.weather3;

import java.util.EnumMap;
import java.util.Map;

import app.weather2.WeatherCondition;

/**
 * The day icon of each weather condition.
 */
public final class ConditionIcons {

    public static final Map<WeatherCondition, Integer> ICONS = new EnumMap<WeatherCondition, Integer>(WeatherCondition.class);

    static {
        for (WeatherCondition condition : WeatherCondition.values()) {
            ICONS.put(condition, WeatherUtils.getConditionIcon(condition, true));
        }
    }
}
