/*
 * Owns GraphModels: createModel indexes a source graph and sets the graph that new elements go
 * to. Holds the keys of the data providers the model reads, and the helpers it calls to hand
 * edge data over and to link elements.
 */
package graph;

import app.base.Cell;
import app.base.Edge;
import app.base.EdgeMap;
import app.layout.Bounds;
import app.layout.Graph;
import app.util.Maps;

public class GraphUtil {
    /** Non-zero only to cut the model's loops short; always 0. */
    public static int FLAG = 0;

    /** Node to its view key. */
    public static final Object NODE_KEY = "graph.NODE_KEY";
    /** Node port to its value. */
    public static final Object PORT_KEY = "graph.PORT_KEY";
    /** Node to its label; a Number label is the node record's kind. */
    public static final Object NODE_LABEL = "graph.NODE_LABEL";
    /** Edge to its view key. */
    public static final Object EDGE_KEY = "graph.EDGE_KEY";
    /** Edge bounds to its value. */
    public static final Object EDGE_PORT_KEY = "graph.EDGE_PORT_KEY";
    /** Where linkNodes and linkEdges record, in the linked element's graph, what it is linked to. */
    public static final Object LINK_KEY = "graph.LINK_KEY";

    /** A model over source whose createNode and createEdge build in target. */
    public GraphModel createModel(Graph source, Graph target) {
        GraphModel m = new GraphModel(source, this);
        m.setGraph(target);
        return m;
    }

    /** Registers key so that m.findNode(key) returns node. */
    public static void register(GraphModel m, Cell node, Object key) {
        m.putNodeKey(node, key);
    }

    /** Registers key so that m.findEdge(key) returns edge. */
    public static void register(GraphModel m, Edge edge, Object key) {
        m.putEdgeKey(edge, key);
    }

    /**
     * Gives to a copy of each of from's bounds, with the value bound to it, and from's record;
     * a null from hands nothing over.
     */
    static void transferEdge(Edge from, Edge to, GraphModel m) {
        if (from == null) {
            return;
        }
        for (Bounds b : ((Graph) from.getGraph()).getEdgeBounds(from)) {
            Bounds copy = new Bounds();
            Valued2 value = m.edgePortInfo(b);
            if (value != null) {
                m.putEdgePortInfo(copy, new ObjectBinding(copy, value));
            }
            m.addEdgePort(copy, to);
        }
        EdgeInfo info = m.edgeInfo(from);
        if (info != null) {
            m.putEdgeInfo(to, new EdgeRecord(to, info.getValue(), info.getKind(), m));
        }
    }

    /** Links node to linked in node's graph; a null linked links nothing. */
    static void linkNodes(Cell linked, Cell node) {
        link(linked, node, (Graph) node.getGraph());
    }

    static void linkEdges(Edge linked, Edge edge) {
        link(linked, edge, (Graph) edge.getGraph());
    }

    private static void link(Object linked, Object element, Graph g) {
        if (linked == null) {
            return;
        }
        EdgeMap links = (EdgeMap) g.getDataProvider(LINK_KEY);
        if (links == null) {
            links = Maps.createEdgeMap();
            g.addDataProvider(LINK_KEY, links);
        }
        links.set(element, linked);
    }
}
