/*
 * GraphLookup that answers every node, edge, port and edge-bounds query with null, for callers
 * that need a lookup but have no model.
 */
package graph;

import app.base.Cell;
import app.base.Edge;
import app.layout.Bounds;
import app.layout.Port;

class NullGraphLookup implements GraphLookup {

    public NodeInfo nodeInfo(Cell n) {
        return null;
    }

    public EdgeInfo edgeInfo(Edge e) {
        return null;
    }

    public Valued portInfo(Port p) {
        return null;
    }

    public Valued2 edgePortInfo(Bounds p) {
        return null;
    }
}
