/*
 * Compares one pair of SegmentEntry objects per call to a, marking edges for rerouting and raising
 * per-edge weights. An aligned pair whose second segment passes the a test against a slightly
 * enlarged copy of the first marks at most one routed, unfixed edge of the pair. A non-null result
 * of b.c.D.a on the two segments raises the weight of the edges involved. The edge2Reroute flag
 * keeps each edge in rerouteEdges at most once.
 */
package app.reroute;

import b.g.bu;

class RerouteCollector implements b.c.C {
    private final Flags flags;
    private final bu graph;
    private final b.j.t edge2IsRouted;
    private final b.j.t edge2Reroute;
    private final b.j.k rerouteEdges;
    private final b.j.t edge2RerouteWeight;

    RerouteCollector(Flags flags, bu graph, b.j.t edge2IsRouted, b.j.t edge2Reroute, b.j.k rerouteEdges, b.j.t edge2RerouteWeight) {
        this.flags = flags;
        this.graph = graph;
        this.edge2IsRouted = edge2IsRouted;
        this.edge2Reroute = edge2Reroute;
        this.rerouteEdges = rerouteEdges;
        this.edge2RerouteWeight = edge2RerouteWeight;
    }

    public void a(Object source, Object target) {
        SegmentEntry entry0 = (SegmentEntry)source;
        SegmentEntry entry1 = (SegmentEntry)target;
        // Applies when the two segments share a type or an orientation.
        if (Flags.getType(SegmentEntry.getSegment(entry0)) == Flags.getType(SegmentEntry.getSegment(entry1)) || Flags.getOrientation(SegmentEntry.getSegment(entry0)) == Flags.getOrientation(SegmentEntry.getSegment(entry1))) {
            b.c.g r1 = SegmentEntry.getSegment(entry0).a();
            // Lowers r1's first two values by 1.0E-6 and raises its last two by 2.0E-6; e.g. (0,
            // 0, 10, 5) becomes (-0.000001, -0.000001, 10.000002, 5.000002).
            b.c.g r1Grow = new b.c.g(r1.d() - 1.0E-6D, r1.c() - 1.0E-6D, r1.a_4() + 2.0E-6D, r1.b() + 2.0E-6D);
            if (SegmentEntry.getSegment(entry1).a(r1Grow) && !Flags.isIgnoredPair(this.flags, entry0, entry1, this.graph)) {
                // The first entry's edge is preferred; the second is taken only if the first is
                // unrouted or fixed, and nothing is marked when either edge is already marked.
                if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry0)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry0))) {
                    if (!this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry1))) {
                        this.rerouteEdges.add(SegmentEntry.getEdge(entry0));
                        this.edge2Reroute.a(SegmentEntry.getEdge(entry0), true);
                    }
                } else if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry1)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry1)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry1))) {
                    this.rerouteEdges.add(SegmentEntry.getEdge(entry1));
                    this.edge2Reroute.a(SegmentEntry.getEdge(entry1), true);
                }
            }
        }

        // Two segments of the same edge add one to that edge's weight and may mark it for
        // rerouting; segments of different edges add one to each weight and mark neither.
        if (b.c.D.a(SegmentEntry.getSegment(entry0), SegmentEntry.getSegment(entry1)) != null) {
            if (SegmentEntry.getEdge(entry0) == SegmentEntry.getEdge(entry1)) {
                RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry0)));
                if (this.edge2IsRouted.getBool(SegmentEntry.getEdge(entry0)) && !Flags.isFixed(this.flags, SegmentEntry.getEdge(entry0)) && !this.edge2Reroute.getBool(SegmentEntry.getEdge(entry0))) {
                    this.rerouteEdges.add(SegmentEntry.getEdge(entry0));
                    this.edge2Reroute.a(SegmentEntry.getEdge(entry0), true);
                }

                return;
            }

            RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry0)));
            RerouteWeight.increment((RerouteWeight)this.edge2RerouteWeight.get(SegmentEntry.getEdge(entry1)));
        }

    }
}
