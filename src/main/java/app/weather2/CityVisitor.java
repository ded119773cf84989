/*
 * Single-method visitor to which CityInfo.visitAll and accept hand a city.
 */
package app.weather2;

public interface CityVisitor {
    void visit(CityInfo city);
}
