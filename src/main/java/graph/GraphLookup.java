/*
 * Queries from graph elements to their records; GraphModel answers them from its maps,
 * NullGraphLookup always with null.
 */
package graph;

import app.base.Cell;
import app.base.Edge;
import app.layout.Bounds;
import app.layout.Port;

public interface GraphLookup {

    NodeInfo nodeInfo(Cell node);

    EdgeInfo edgeInfo(Edge edge);

    Valued portInfo(Port port);

    Valued2 edgePortInfo(Bounds port);
}
