/*
 * Holds an edge, an array of segments and an index, set once by the private constructor and
 * read through static accessors.
 */
package app.reroute;

import app.base.Edge;
import app.geom.Segment;

class EdgeEntry {
    private final Edge edge;
    private final Segment[] points;
    private final int index;

    private EdgeEntry(Edge edge, Segment[] points, int index) {
        this.edge = edge;
        this.points = points;
        this.index = index;
    }

    static Edge getEdge(EdgeEntry e) {
        return e.edge;
    }

    static Segment[] getPoints(EdgeEntry e) {
        return e.points;
    }

    static int getIndex(EdgeEntry e) {
        return e.index;
    }

}
