/*
 * The router's descriptor of a grouped edge while it is routed: for an edge EdgeRerouter reversed,
 * the first and last segments trade places.
 */
package app.reroute;

import app.base.Edge;

class GroupedEdgeDescriptor extends EdgeDescriptor {
    GroupedEdgeDescriptor(EdgeRerouter owner, EdgeDescriptor d, Edge edge, boolean reversed) {
        super(reversed ? d.getLastSegmentLength() : d.getFirstSegmentLength(),
                reversed ? d.getFirstSegmentLength() : d.getLastSegmentLength());
    }
}
