/*
 * Builds nodes and edges in a GraphModel's graph.
 */
package graph;

import app.base.Cell;
import app.base.Edge;
import app.base.EntryList;

/**
 * Every method takes a GraphModel first; GraphUtil.createModel sets that model's graph, which is
 * where createModel's comment says new nodes and edges are built.
 */
public interface Layouter {
    Edge createEdgeLayout(GraphModel m, Cell from, Cell to, Object key, boolean forward);

    Cell createGroupNode(GraphModel m, EntryList leaves, Object v);

    Cell createLeafNode(GraphModel m, Object v);

    Cell createInnerNode(GraphModel m, Object v);

    Edge findEdgeTarget(GraphModel g, Cell start, Cell end, Object v);

    Edge reattachEdge(GraphModel m, Cell start, Cell end, Object toEdge, Object toNode);
}
