/*
 * The record GraphModel keeps per edge: the edge, its view key and its kind.
 */
package graph;

import app.base.Edge;

class EdgeRecord implements EdgeInfo {
    private final Edge edge;
    private final Object value;
    private final byte kind;

    EdgeRecord(Edge edge, Object value, byte kind, GraphModel model) {
        this.edge = edge;
        this.value = value;
        this.kind = kind;
    }

    public Object getValue() {
        return value;
    }

    public byte getKind() {
        return kind;
    }

    public Edge getEdge() {
        return edge;
    }
}
