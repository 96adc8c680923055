/*
 * Constants shared by the router's stages. FLAG and ALTERNATE are always false; the router is a
 * Flags instance.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;
import app.geom.Segment;
import app.layout.Dock;
import app.layout.Graph;

class Flags {
    static final boolean FLAG = false;
    static final boolean ALTERNATE = false;
    /** Edge to its Bucket, while EdgeRerouter routes. */
    static final Object EDGE_GROUP_KEY = "reroute.EDGE_GROUP";
    /** Edge to its Assignment, while the router routes. */
    static final Object PLACEMENTS_KEY = "reroute.PLACEMENTS";

    /** 0 for a horizontal segment, 1 for a vertical one; a point counts as horizontal. */
    static int getType(Segment s) {
        return s.start().y() == s.end().y() ? 0 : 1;
    }

    /** The direction from the segment's start to its end; null for a point. */
    static Dock getOrientation(Segment s) {
        double dx = s.end().x() - s.start().x();
        double dy = s.end().y() - s.start().y();
        return dx > 0 ? Dock.RIGHT : dx < 0 ? Dock.LEFT : dy > 0 ? Dock.BOTTOM : dy < 0 ? Dock.TOP : null;
    }

    /** True for neighbouring segments of one edge and for segments of edges of one group. */
    static boolean isIgnoredPair(Flags flags, SegmentEntry a, SegmentEntry b, Graph graph) {
        Edge e = SegmentEntry.getEdge(a);
        Edge f = SegmentEntry.getEdge(b);
        if (e == f) {
            return Math.abs(a.index - b.index) == 1;
        }
        DataProvider groups = graph.getDataProvider(EDGE_GROUP_KEY);
        return groups != null && groups.get(e) != null && groups.get(e).equals(groups.get(f));
    }

    static boolean isFixed(Flags flags, Edge edge) {
        Router router = (Router) flags;
        return router.settings().isFixed(edge, router.graph);
    }

    /** True when the router found a route for the edge. */
    static boolean isRoutable(Edge edge, Graph graph) {
        DataProvider placements = graph.getDataProvider(PLACEMENTS_KEY);
        return placements != null && placements.get(edge) != null;
    }
}
