/*
 * Pairs a node Port with a value; the second constructor copies another Valued's value, as
 * EdgeLayouter.copyPort does for copied ports.
 */
package graph;

import app.layout.Port;

class BoxBinding implements Valued {
    private final Object value;
    private final Port port;

    BoxBinding(Port p, Object value) {
        this.port = p;
        this.value = value;
    }

    BoxBinding(Port p, Valued other) {
        this(p, other.getValue());
    }

    public Object getValue() {
        return this.value;
    }
}
