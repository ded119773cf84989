/*
 * Holds a single compile-time int constant named ID.
 */
package res;

public final class ResourceIds {
    public static final int ID = 2131755566;
}
