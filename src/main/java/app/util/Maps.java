/*
 * Creates the maps that hold a value per node or per edge.
 */
package app.util;

import app.base.EdgeMap;
import app.base.NodeMap;

import java.util.HashMap;

public final class Maps {
    private Maps() {
    }

    public static EdgeMap createEdgeMap() {
        return new Store();
    }

    public static NodeMap createNodeMap() {
        return new Store();
    }

    /**
     * One HashMap-backed class serves as both EdgeMap and NodeMap, so each factory call returns a
     * fresh, empty store that accepts any key.
     */
    private static final class Store implements EdgeMap, NodeMap {
        private final HashMap<Object, Object> values = new HashMap<>();

        public Object get(Object key) {
            return values.get(key);
        }

        public void set(Object key, Object value) {
            values.put(key, value);
        }

        /**
         * True only for Boolean.TRUE; a missing key, null or any other value gives false.
         */
        public boolean getBool(Object key) {
            return Boolean.TRUE.equals(values.get(key));
        }
    }
}
