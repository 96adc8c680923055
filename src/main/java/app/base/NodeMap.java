/*
 * A DataProvider that stores a value per node; create one with app.util.Maps.createNodeMap.
 */
package app.base;

public interface NodeMap extends DataProvider {
    void set(Object node, Object value);

    /** True only where Boolean.TRUE is stored. */
    boolean getBool(Object node);
}
