/*
 * Pairs a node Port with a value; the second constructor copies another Valued's value, as
 * EdgeLayouter.copyPort does for copied ports.
 */
package graph;

import app.layout.Port;

class BoxBinding implements Valued {
    private final Object boxValue;
    private final Port box;

    BoxBinding(Port p, Object box) {
        this.box = p;
        this.boxValue = box;
    }

    BoxBinding(Port p, Valued box) {
        this(p, box.getValue());
    }

    public Object getValue() {
        return this.boxValue;
    }
}
