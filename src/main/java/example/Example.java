/*
 * Example: indexes a small source graph with a GraphModel, builds group, leaf and inner nodes and
 * edges in a target graph with EdgeLayouter, routes a small graph with the Router, and prints one
 * line per fact.
 */
package example;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EntryList;
import app.base.NodeMap;
import app.geom.Location;
import app.geom.Rect;
import app.geom.Segment;
import app.geom.Size;
import app.layout.Bounds;
import app.layout.Graph;
import app.layout.LabelLayout;
import app.layout.Port;
import app.layout.SimplePort;
import app.layout.group.Filter;
import app.layout.partition.Partition;
import app.reroute.Router;
import app.util.Maps;
import graph.EdgeLayouter;
import graph.GraphModel;
import graph.GraphUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Example {
    private static final Map<Object, String> names = new HashMap<>();

    public static void main(String[] args) {
        graphModel();
        router();
        edgeGroups();
        secondRound();
    }

    static void secondRound() {
        // Two edges between the same nodes take the same line in the first round; the second round
        // moves the one RerouteCollector marks off it.
        Graph g = new Graph();
        Cell s = name(box(g, 0, 0, 40, 60), "s"), t = name(box(g, 200, 0, 40, 60), "t");
        Edge first = g.createEdge(s, t);
        new Router().route(g);
        System.out.println("R11 one edge alone, as each is after the first round: " + g.getPoints(first));
        Edge second = g.createEdge(s, t);
        new Router().route(g);
        System.out.println("R11 both, after the second round: " + g.getPoints(first) + " and " + g.getPoints(second));
    }

    static void edgeGroups() {
        // Two edges out of s share source group id "out"; two edges into t share target group id "in".
        Graph g = new Graph();
        Cell s = name(box(g, 0, 0, 40, 30), "s"), t = name(box(g, 400, 200, 40, 40), "t");
        Edge[] edges = {g.createEdge(s, name(box(g, 150, 50, 40, 40), "x")), g.createEdge(s, name(box(g, 240, 10, 40, 30), "y")),
            g.createEdge(name(box(g, 250, 150, 40, 30), "u"), t), g.createEdge(name(box(g, 250, 280, 40, 30), "v"), t)};
        NodeMap sourceIds = Maps.createNodeMap(), targetIds = Maps.createNodeMap();
        sourceIds.set(edges[0], "out");
        sourceIds.set(edges[1], "out");
        targetIds.set(edges[2], "in");
        targetIds.set(edges[3], "in");
        g.addDataProvider(Router.SOURCE_GROUP_KEY, sourceIds);
        g.addDataProvider(Router.TARGET_GROUP_KEY, targetIds);
        new Router().route(g);
        for (Edge e : edges) {
            System.out.println("R8-R10 bundled " + edge(e) + ": " + g.getPoints(e));
        }
        System.out.println("R8 target group id provider restored: " + (g.getDataProvider(Router.TARGET_GROUP_KEY) == targetIds));
    }

    static void router() {
        // s -> t with a wall between them, an edge out of a group's child past another group, an
        // edge with a label, a fixed edge, and a partition grid whose rows meet at y = -5.
        Graph g = new Graph();
        Cell s = name(box(g, 0, 0, 40, 100), "s"), wall = box(g, 100, -10, 40, 130), t = name(box(g, 200, 60, 40, 40), "t");
        Cell group = name(box(g, 0, 170, 80, 60), "group"), child = name(box(g, 10, 180, 30, 30), "child");
        Cell other = box(g, 120, 160, 40, 60), far = name(box(g, 220, 180, 40, 30), "far");
        Edge[] edges = {g.createEdge(s, t), g.createEdge(child, far), g.createEdge(t, far), g.createEdge(s, child)};
        NodeMap groups = Maps.createNodeMap(), labels = Maps.createNodeMap(), fixed = Maps.createNodeMap();
        groups.set(group, true);
        groups.set(other, true);
        labels.set(edges[2], new LabelLayout[] {new LabelLayout(new Rect(225, 130, 30, 10), 0)});
        fixed.set(edges[3], true);
        g.setPoints(edges[3], List.of(new Location(20, 100), new Location(20, 180)));
        Partition rows = new Partition(new double[0], new double[] {-5});
        g.addDataProvider(Filter.GROUP_KEY, groups);
        g.addDataProvider(LabelLayout.KEY, labels);
        g.addDataProvider(Router.FIXED_KEY, fixed);
        g.addDataProvider(Partition.KEY, graph -> rows);
        Router router = new Router();
        router.settings().setCornerDistance(10);
        System.out.println("R1-R6 penalty totals: " + router.route(g));
        for (Edge e : edges) {
            System.out.println("R1 " + edge(e) + ": " + g.getPoints(e));
        }
        List<Location> p = g.getPoints(edges[0]);
        System.out.println("R2 s -> t crosses the wall: " + crosses(g, edges[0], wall) + "; R3 child -> far crosses the other group: "
            + crosses(g, edges[1], other) + "; R5 s -> t keeps 10 from the corners: " + (clear(g.rectOf(s), p.get(0))
            && clear(g.rectOf(t), p.get(p.size() - 1))) + "; R6 s -> t passes the wall below: "
            + (p.stream().allMatch(l -> l.y() > -5)));
        router.settings().penalties().setNodeCrossingPenalty(0);
        router.settings().penalties().setGroupNodeToEdgeDistancePenalty(0);
        router.settings().penalties().setMinCornerDistancePenalty(0);
        g.removeDataProvider(Partition.KEY);
        System.out.println("R2-R6 weights off, no grid: " + router.route(g));
        System.out.println("R2 s -> t crosses the wall: " + crosses(g, edges[0], wall) + ", " + g.getPoints(edges[0])
            + "; R3 child -> far crosses the other group: " + crosses(g, edges[1], other));
        router.settings().setTimeLimit(0);
        router.route(g);
        System.out.println("R7 time limit 0, plain route: " + g.getPoints(edges[0]));
    }

    private static Cell box(Graph g, double x, double y, double w, double h) {
        Cell c = g.createNode();
        g.setRect(c, new Rect(x, y, w, h));
        return c;
    }

    /** True when l, on a side of r, is at least 10 from the side's ends. */
    private static boolean clear(Rect r, Location l) {
        boolean onLeftOrRight = l.x() == r.x() || l.x() == r.x() + r.width();
        double along = onLeftOrRight ? l.y() - r.y() : l.x() - r.x();
        return along >= 10 && along <= (onLeftOrRight ? r.height() : r.width()) - 10;
    }

    private static boolean crosses(Graph g, Edge e, Cell node) {
        List<Location> p = g.getPoints(e);
        for (int i = 1; i < p.size(); i++) {
            if (new Segment(p.get(i - 1), p.get(i)).intersects(g.rectOf(node))) {
                return true;
            }
        }
        return false;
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
