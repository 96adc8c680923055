/*
 * Compares one pair of SegmentEntry objects per call to checkPair, marking edges for rerouting
 * and raising per-edge weights. An aligned pair whose second segment intersects a slightly
 * enlarged copy of the first's bounds marks at most one routed, unfixed edge of the pair. A
 * non-null result of Segment.intersection on the two segments raises the weight of the edges
 * involved. The edge2Reroute flag keeps each edge in rerouteEdges at most once.
 */
package app.reroute;

import app.base.EdgeMap;
import app.base.EntryList;
import app.geom.Rect;
import app.geom.Segment;
import app.layout.Graph;

class RerouteCollector {
    private final Flags flags;
    private final Graph graph;
    private final EdgeMap edge2IsRouted;
    private final EdgeMap edge2Reroute;
    private final EntryList rerouteEdges;
    private final EdgeMap edge2RerouteWeight;

    RerouteCollector(Flags flags, Graph graph, EdgeMap edge2IsRouted, EdgeMap edge2Reroute, EntryList rerouteEdges, EdgeMap edge2RerouteWeight) {
        this.flags = flags;
        this.graph = graph;
        this.edge2IsRouted = edge2IsRouted;
        this.edge2Reroute = edge2Reroute;
        this.rerouteEdges = rerouteEdges;
        this.edge2RerouteWeight = edge2RerouteWeight;
    }

    public void checkPair(SegmentEntry entry0, SegmentEntry entry1) {
        // Applies when the two segments share a type or an orientation.
        if (Flags.getType(SegmentEntry.getSegment(entry0)) == Flags.getType(SegmentEntry.getSegment(entry1)) || Flags.getOrientation(SegmentEntry.getSegment(entry0)) == Flags.getOrientation(SegmentEntry.getSegment(entry1))) {
            Rect r1 = SegmentEntry.getSegment(entry0).bounds();
            // Lowers r1's first two values by 1.0E-6 and raises its last two by 2.0E-6; e.g. (0,
            // 0, 10, 5) becomes (-0.000001, -0.000001, 10.000002, 5.000002).
            Rect r1Grow = new Rect(r1.x() - 1.0E-6D, r1.y() - 1.0E-6D, r1.width() + 2.0E-6D, r1.height() + 2.0E-6D);
            if (SegmentEntry.getSegment(entry1).intersects(r1Grow) && !Flags.isIgnoredPair(this.flags, entry0, entry1, this.graph)) {
                // The first entry's edge is preferred; the second is taken only if the first is
                // unrouted or fixed, and nothing is marked when either edge is already marked.
                if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry0)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry0))) {
                    if (!this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry1))) {
                        this.rerouteEdges.add(SegmentEntry.getEdge(entry0));
                        this.edge2Reroute.set(SegmentEntry.getEdge(entry0), true);
                    }
                } else if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry1)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry1)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry1))) {
                    this.rerouteEdges.add(SegmentEntry.getEdge(entry1));
                    this.edge2Reroute.set(SegmentEntry.getEdge(entry1), true);
                }
            }
        }

        // Two segments of the same edge add one to that edge's weight and may mark it for
        // rerouting; segments of different edges add one to each weight and mark neither.
        if (Segment.intersection(SegmentEntry.getSegment(entry0), SegmentEntry.getSegment(entry1)) != null) {
            if (SegmentEntry.getEdge(entry0) == SegmentEntry.getEdge(entry1)) {
                RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry0)));
                if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry0)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0))) {
                    this.rerouteEdges.add(SegmentEntry.getEdge(entry0));
                    this.edge2Reroute.set(SegmentEntry.getEdge(entry0), true);
                }

                return;
            }

            RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry0)));
            RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry1)));
        }

    }
}
