/*
 * One straight segment of a routed edge, with its index along the edge's points.
 */
package app.reroute;

import app.base.Edge;
import app.geom.Segment;

class SegmentEntry {
    private final Edge edge;
    private final Segment segment;
    final int index;

    SegmentEntry(Edge edge, Segment segment, int index) {
        this.edge = edge;
        this.segment = segment;
        this.index = index;
    }

    static Segment getSegment(SegmentEntry entry) {
        return entry.segment;
    }

    static Edge getEdge(SegmentEntry entry) {
        return entry.edge;
    }
}
