/*
 * A DataProvider that stores a value per edge; create one with app.util.Maps.createEdgeMap.
 */
package app.base;

public interface EdgeMap extends DataProvider {
    void set(Object edge, Object value);

    /** True only where Boolean.TRUE is stored. */
    boolean getBool(Object edge);
}
