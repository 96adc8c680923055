/*
 * An end of the current edge: its node's bounds and the vertices inside them.
 */
package app.reroute;

import app.geom.Rect;

import java.util.List;

class Area {
    private final Rect bounds;
    final List<Vertex> vertices;

    Area(Rect bounds, List<Vertex> vertices) {
        this.bounds = bounds;
        this.vertices = vertices;
    }

    Rect bounds() {
        return bounds;
    }
}
