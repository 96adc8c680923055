/*
 * Geometry of neighbouring vertices.
 */
package app.reroute;

import app.layout.Dock;

final class Geometry {
    private Geometry() {
    }

    /** The border shared by two neighbouring vertices, as the interval of a hop from a to b. */
    static Interval borderBetween(Vertex a, Vertex b) {
        if (a.row == b.row) {
            return new Interval(Math.max(a.minY(), b.minY()), Math.min(a.maxY(), b.maxY()),
                    a.column < b.column ? a.maxX() : a.minX(), true);
        }
        return new Interval(Math.max(a.minX(), b.minX()), Math.min(a.maxX(), b.maxX()),
                a.row < b.row ? a.maxY() : a.minY(), false);
    }

    /** The direction of a hop from the path's vertex to t; y grows downwards. */
    static Dock direction(Path path, Vertex t) {
        Vertex v = path.vertex();
        if (v.row == t.row) {
            return v.column < t.column ? Dock.RIGHT : Dock.LEFT;
        }
        return v.row < t.row ? Dock.BOTTOM : Dock.TOP;
    }
}
