/*
 * The record GraphModel keeps per source node: the node, its view key, the group node that holds
 * it and its label.
 */
package graph;

import app.base.Cell;
import app.base.NodeCursor;
import app.layout.Graph;

class NodeRecord implements NodeInfo {
    private final Cell node;
    private final Object value;
    private final Cell group;
    private final Object label;

    NodeRecord(Cell node, Object value, Cell group, Object label, GraphModel model) {
        this.node = node;
        this.value = value;
        this.group = group;
        this.label = label;
    }

    public Cell getNode() {
        return node;
    }

    /** The node's place in its graph's node order. */
    public int getIndex() {
        int i = 0;
        for (NodeCursor c = ((Graph) node.getGraph()).nodes(); c.ok() && c.node() != node; c.next()) {
            i++;
        }
        return i;
    }

    /** A Number label gives the kind; any other label gives KIND_NONE. */
    public byte getKind() {
        return label instanceof Number ? ((Number) label).byteValue() : KIND_NONE;
    }

    public Object getValue() {
        return value;
    }

    /** The group node that holds the node, or null. */
    public Cell getTarget() {
        return group;
    }
}
