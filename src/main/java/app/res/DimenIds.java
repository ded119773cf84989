/*
 * Holds three constant integer identifiers, set once in a static initializer block.
 */
package app.res;

public final class DimenIds {
  public static final int sizeSmall;
  public static final int sizeMedium;
  public static final int sizeLarge;
  static {
    sizeSmall=2131165328;
    sizeMedium=2131165329;
    sizeLarge=2131165330;
  }
}
