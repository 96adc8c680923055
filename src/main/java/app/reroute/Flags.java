/*
 * Constants shared by the router's stages. FLAG and ALTERNATE are always false; the router is a
 * Flags instance.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;
import app.layout.Graph;

class Flags {
    static final boolean FLAG = false;
    static final boolean ALTERNATE = false;
    /** Edge to its Bucket, while EdgeRerouter routes. */
    static final Object EDGE_GROUP_KEY = "reroute.EDGE_GROUP";
    /** Edge to its Assignment, while the router routes. */
    static final Object PLACEMENTS_KEY = "reroute.PLACEMENTS";

    /** True when the router found a route for the edge. */
    static boolean isRoutable(Edge edge, Graph graph) {
        DataProvider placements = graph.getDataProvider(PLACEMENTS_KEY);
        return placements != null && placements.get(edge) != null;
    }
}
