/*
 * The route found for one edge: its paths from the start vertex to the target vertex.
 */
package app.reroute;

import app.base.Edge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class EdgePath extends ArrayList<Path> {
    final Edge edge;

    /** Follows end's parents back to the start. */
    EdgePath(Edge edge, Path end) {
        this.edge = edge;
        for (Path p = end; p != null; p = p.parent()) {
            add(p);
        }
        Collections.reverse(this);
    }

    List<Path> toList() {
        return new ArrayList<>(this);
    }
}
