/*
 * Example: indexes a small source graph with a GraphModel and builds a node and an edge from it with
 * EdgeLayouter, then routes a small graph with the Router and prints what the library returns.
 */
package example;

import app.base.Cell;
import app.base.Edge;
import app.base.NodeMap;
import app.geom.Location;
import app.geom.Rect;
import app.geom.Size;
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

public class Example {
    public static void main(String[] args) {
        // The source graph: a -> b under view keys A, B and AB, with a port on a.
        Graph src = new Graph();
        Cell a = src.createNode(), b = src.createNode();
        Edge ab = src.createEdge(a, b);
        SimplePort east = new SimplePort();
        east.setOffset(new Location(40, 0));
        east.setDescriptor(new Size(50, 12));
        src.setNodePorts(a, new Port[] {east});
        NodeMap keys = Maps.createNodeMap(), values = Maps.createNodeMap();
        keys.set(a, "A");
        keys.set(b, "B");
        keys.set(ab, "AB");
        values.set(east, "east");
        src.addDataProvider(GraphUtil.NODE_KEY, keys);
        src.addDataProvider(GraphUtil.EDGE_KEY, keys);
        src.addDataProvider(GraphUtil.PORT_KEY, values);

        GraphModel m = new GraphUtil().createModel(src, new Graph());
        System.out.println("findNodeByKey(A) is a: " + (m.findNodeByKey("A") == a) + ", edgeInfo(a -> b) value: " + m.edgeInfo(ab).getValue());
        EdgeLayouter lay = new EdgeLayouter();
        Cell inner = lay.createInnerNode(m, "A"), leaf = lay.createLeafNode(m, "B");
        Port copied = m.getGraph().getNodePorts(inner)[0];
        System.out.println("inner node " + m.getGraph().rectOf(inner) + ", port at " + copied.getOffset() + " with value " + m.portInfo(copied).getValue());
        Edge built = lay.createEdgeLayout(m, inner, leaf, "AB", true);
        System.out.println("built edge's record value: " + m.edgeInfo(built).getValue());

        // The routed graph: s -> t past a node in the way, x -> y out of a group node, with a label,
        // s -> u sharing s's source group id with s -> t, and a partition grid whose rows meet at y = -5.
        Graph g = new Graph();
        box(g, 100, -10, 40, 130);
        Cell s = box(g, 0, 0, 40, 100), t = box(g, 200, 60, 40, 40), u = box(g, 200, 150, 40, 30);
        Cell group = box(g, 0, 220, 80, 60), x = box(g, 10, 230, 30, 30), y = box(g, 200, 240, 40, 30);
        Edge[] edges = {g.createEdge(s, t), g.createEdge(s, u), g.createEdge(x, y)};
        String[] names = {"s -> t", "s -> u", "x -> y"};
        NodeMap groups = Maps.createNodeMap(), labels = Maps.createNodeMap(), sourceIds = Maps.createNodeMap();
        groups.set(group, true);
        labels.set(edges[2], new LabelLayout[] {new LabelLayout(new Rect(120, 280, 30, 10), 0)});
        sourceIds.set(edges[0], "out");
        sourceIds.set(edges[1], "out");
        Partition rows = new Partition(new double[0], new double[] {-5});
        g.addDataProvider(Filter.GROUP_KEY, groups);
        g.addDataProvider(LabelLayout.KEY, labels);
        g.addDataProvider(Router.SOURCE_GROUP_KEY, sourceIds);
        g.addDataProvider(Partition.KEY, graph -> rows);
        System.out.println("penalty totals: " + new Router().route(g));
        for (int i = 0; i < edges.length; i++) {
            System.out.println(names[i] + ": " + g.getPoints(edges[i]));
        }
    }

    private static Cell box(Graph g, double x, double y, double w, double h) {
        Cell c = g.createNode();
        g.setRect(c, new Rect(x, y, w, h));
        return c;
    }
}
