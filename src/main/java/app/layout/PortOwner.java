/*
 * A graph that stores ports for its nodes and bounds for its edges.
 */
package app.layout;

import app.base.Cell;
import app.base.Edge;

public interface PortOwner {
    Port[] getNodePorts(Cell node);

    void setNodePorts(Cell node, Port[] ports);

    Bounds[] getEdgeBounds(Edge edge);

    void setEdgeBounds(Edge edge, Bounds[] bounds);
}
