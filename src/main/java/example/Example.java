/*
 * Example: indexes a small source graph with a GraphModel, builds group, leaf and inner nodes and
 * edges in a target graph with EdgeLayouter, and prints one line per fact.
 */
package example;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EntryList;
import app.base.NodeMap;
import app.geom.Location;
import app.geom.Size;
import app.layout.Bounds;
import app.layout.Graph;
import app.layout.Port;
import app.layout.SimplePort;
import app.util.Maps;
import graph.EdgeLayouter;
import graph.GraphModel;
import graph.GraphUtil;

import java.util.HashMap;
import java.util.Map;

public class Example {
    private static final Map<Object, String> names = new HashMap<>();

    public static void main(String[] args) {
        graphModel();
    }

    static void graphModel() {
        // a -> b with view keys A, B and AB, a port on each node and one bounds on the edge.
        Graph src = new Graph();
        Cell a = src.createNode(), b = src.createNode();
        Edge ab = src.createEdge(a, b);
        SimplePort east = port(40, 0, 50, 12), north = port(0, -15, 10, 10);
        Bounds slot = new Bounds();
        src.setNodePorts(a, new Port[] {east});
        src.setNodePorts(b, new Port[] {north});
        src.setEdgeBounds(ab, new Bounds[] {slot});
        NodeMap keys = Maps.createNodeMap(), values = Maps.createNodeMap();
        keys.set(a, "A");
        keys.set(b, "B");
        keys.set(ab, "AB");
        values.set(east, "east");
        values.set(north, "north");
        values.set(slot, "slot");
        src.addDataProvider(GraphUtil.NODE_KEY, keys);
        src.addDataProvider(GraphUtil.EDGE_KEY, keys);
        src.addDataProvider(GraphUtil.PORT_KEY, values);
        src.addDataProvider(GraphUtil.EDGE_PORT_KEY, values);

        GraphModel m = new GraphUtil().createModel(src, new Graph());
        Graph dst = m.getGraph();
        System.out.println("G1 findNodeByKey(A) is a: " + (m.findNodeByKey("A") == a)
            + ", findEdgeByKey(AB) is a -> b: " + (m.findEdgeByKey("AB") == ab));
        System.out.println("G1 edgeInfo(a -> b): value " + m.edgeInfo(ab).getValue() + ", kind " + m.edgeInfo(ab).getKind());
        System.out.println("G1 portInfo(east port): " + m.portInfo(east).getValue() + ", edgePortInfo(slot): " + m.edgePortInfo(slot).getValue());

        Cell hub = name(m.createNode(null), "hub");
        GraphUtil.register(m, hub, "hub");
        Cell spoke = m.createNode("hub");
        Cell rim = m.createNode(spoke);
        DataProvider links = dst.getDataProvider(GraphUtil.LINK_KEY);
        System.out.println("G2 findNode(hub): " + names.get(m.findNode("hub")) + "; node bound to \"hub\" links to "
            + names.get(links.get(spoke)) + "; node bound to that node links to " + names.get(links.get(rim)));

        SimplePort extra = port(0, 0, 4, 4);
        m.addNodePort(extra, hub);
        m.addNodePort(extra, hub);
        System.out.println("G3 hub after adding one port twice: " + dst.getNodePorts(hub).length + " ports");
        System.out.println("G3 removeNodePort: " + m.removeNodePort(extra, hub) + ", then "
            + dst.getNodePorts(hub).length + " ports; again: " + m.removeNodePort(extra, hub));

        EdgeLayouter lay = new EdgeLayouter();
        Cell group = name(lay.createGroupNode(m, new EntryList(), "A"), "group");
        Cell leaf = name(lay.createLeafNode(m, "B"), "leaf");
        Cell inner = name(lay.createInnerNode(m, "B"), "inner");
        for (Cell n : new Cell[] {group, leaf, inner}) {
            Port[] ports = dst.getNodePorts(n);
            System.out.println("G4 " + names.get(n) + " node " + dst.rectOf(n) + ", " + ports.length + " port(s)"
                + (ports.length == 0 ? "" : ", first at " + ports[0].getOffset() + " with value " + m.portInfo(ports[0]).getValue()));
        }
        System.out.println("G4 source east port keeps its offset " + east.getOffset());

        Edge e = lay.createEdgeLayout(m, group, leaf, "AB", true);
        System.out.println("G5 createEdgeLayout(AB, forward): " + edge(e) + ", bounds value "
            + m.edgePortInfo(dst.getEdgeBounds(e)[0]).getValue() + ", record value " + m.edgeInfo(e).getValue());
        System.out.println("G5 findEdgeTarget(group, leaf, B), B has an in edge: " + edge(lay.findEdgeTarget(m, group, leaf, "B"))
            + "; with A, which has none: " + edge(lay.findEdgeTarget(m, group, leaf, "A")));
        Edge r = lay.reattachEdge(m, inner, leaf, "AB", null);
        System.out.println("G5 reattachEdge(inner, leaf, AB), a -> b does not end at leaf: " + edge(r)
            + ", bounds value " + m.edgePortInfo(dst.getEdgeBounds(r)[0]).getValue());
    }

    private static SimplePort port(double x, double y, double w, double h) {
        SimplePort p = new SimplePort();
        p.setOffset(new Location(x, y));
        p.setDescriptor(new Size(w, h));
        return p;
    }

    private static Cell name(Cell n, String name) {
        names.put(n, name);
        return n;
    }

    private static String edge(Edge e) {
        return names.get(e.source()) + " -> " + names.get(e.target());
    }
}
