/*
 * Pairs an edge's Bounds with a value; the second constructor takes the value from an existing
 * Valued2, so a copy carries it.
 */
package graph;

import app.layout.Bounds;

class ObjectBinding implements Valued2 {

    private Object value;
    private Bounds bounds;

    ObjectBinding(Bounds e, Object v) {
        this.bounds = e;
        this.value = v;
    }

    ObjectBinding(Bounds e, Valued2 other) {
        this.value = other.getValue();
        this.bounds = e;
    }

    public Object getValue() {
        return this.value;
    }
}
