/*
 * Cursor over edges.
 */
package app.base;

import java.util.List;

/**
 * A Cursor whose edge() casts the current snapshot element to Edge.
 */
public class EdgeCursor extends Cursor {
    public EdgeCursor(List<?> edges) {
        super(edges);
    }

    public Edge edge() {
        return (Edge) current();
    }
}
