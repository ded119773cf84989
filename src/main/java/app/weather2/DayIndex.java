/*
 * Lists fifteen forecast days plus NONE and CURRENT, each carrying a number equal to its ordinal.
 */
package app.weather2;

public enum  DayIndex {
    DAY_ONE(0),
    DAY_TWO(1),
    DAY_THREE(2),
    DAY_FOUR(3),
    DAY_FIVE(4),
    DAY_SIX(5),
    DAY_SEVEN(6),
    DAY_EIGHT(7),
    DAY_NINE(8),
    DAY_TEN(9),
    DAY_ELEVEN(10),
    DAY_TWELVE(11),
    DAY_THIRTEEN(12),
    DAY_FOURTEEN(13),
    DAY_FIFTEEN(14),
    NONE(15),
    CURRENT(16);

    private final int dayNumber;

    private static DayIndex[] VALUES = values();

    /**
     * Indexes the cached values() array, so fromIndex(getDayNumber()) returns the same constant.
     * An index outside 0 to 16 throws ArrayIndexOutOfBoundsException.
     */
    public static DayIndex fromIndex(int index) {
        return VALUES[index];
    }

    DayIndex(int value) {
        this.dayNumber = value;
    }

    public int getDayNumber() {
        return dayNumber;
    }
}
