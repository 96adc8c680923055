/*
 * Tests of the graph package: a GraphModel over a small source graph, and nodes, edges and ports
 * built in a target graph with EdgeLayouter.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.NodeMap;
import app.geom.Location;
import app.geom.Size;
import app.layout.Bounds;
import app.layout.Graph;
import app.layout.Port;
import app.layout.SimplePort;
import app.layout.group.Filter;
import app.util.Maps;
import org.junit.jupiter.api.Test;

/**
 * Each test builds into dst through the model made in the constructor, from a source graph holding
 * n1, n2, n3, gr and the edge e1 from n1 to n2.
 */
class GraphModelTest {
    final Graph src = new Graph();
    final Graph dst = new Graph();
    /**
     * n3 shares the view key K2 with n2; gr gets no key.
     */
    final Cell n1 = src.createNode(), n2 = src.createNode(), n3 = src.createNode(), gr = src.createNode();
    final Edge e1 = src.createEdge(n1, n2);
    /**
     * p reaches outside a 40 x 30 node, and q's x offset of 100 lies far past it.
     */
    final SimplePort p = port(25, -4, 50, 40), q = port(100, 0, 10, 10);
    final Bounds b1 = new Bounds(), b2 = new Bounds();
    final EdgeLayouter lay = new EdgeLayouter();
    final GraphModel m;

    GraphModelTest() {
        // One map holds the view keys of nodes and edges, one the values of ports and bounds.
        NodeMap keys = Maps.createNodeMap(), values = Maps.createNodeMap();
        NodeMap labels = Maps.createNodeMap(), parents = Maps.createNodeMap();
        keys.set(n1, "K1");
        keys.set(n2, "K2");
        keys.set(n3, "K2");
        keys.set(e1, "E1");
        values.set(p, "P");
        values.set(b1, "BV");
        // n1 carries the integer label 2, read back as kind 2; n2's string label gives KIND_NONE.
        labels.set(n1, 2);
        labels.set(n2, "text");
        // gr is n2's parent and is marked as a group at the Filter.GROUP_KEY line, so n2's record
        // targets gr.
        parents.set(n2, gr);
        src.setNodePorts(n1, new Port[] {p, q});
        src.setEdgeBounds(e1, new Bounds[] {b1, b2});
        src.addDataProvider(GraphUtil.NODE_KEY, keys);
        src.addDataProvider(GraphUtil.EDGE_KEY, keys);
        src.addDataProvider(GraphUtil.PORT_KEY, values);
        src.addDataProvider(GraphUtil.EDGE_PORT_KEY, values);
        src.addDataProvider(GraphUtil.NODE_LABEL, labels);
        src.addDataProvider(Filter.GROUP_KEY, n -> n == gr);
        src.addDataProvider(Filter.PARENT_KEY, parents);
        m = new GraphUtil().createModel(src, dst);
    }

    static SimplePort port(double x, double y, double w, double h) {
        SimplePort port = new SimplePort();
        port.setOffset(new Location(x, y));
        port.setDescriptor(new Size(w, h));
        return port;
    }

    /**
     * Reads the element's linked node or edge through dst's LINK_KEY provider.
     */
    Object link(Object element) {
        return dst.getDataProvider(GraphUtil.LINK_KEY).get(element);
    }

    @Test
    void indexesTheSourceGraph() {
        assertSame(n1, m.findNodeByKey("K1"));
        // With K2 on both n2 and n3, the lookup returns n3, the node created later.
        assertSame(n3, m.findNodeByKey("K2"));
        assertNull(m.findNodeByKey(null), "gr has a null key, but null finds nothing");
        assertSame(e1, m.findEdgeByKey("E1"));
        assertEquals(2, m.nodeInfo(n1).getKind());
        assertNull(m.nodeInfo(n1).getTarget());
        assertEquals(NodeInfo.KIND_NONE, m.nodeInfo(n2).getKind());
        assertSame(gr, m.nodeInfo(n2).getTarget());
        assertEquals("K2", m.nodeInfo(n2).getValue());
        // e1 has no label data and reads as kind 0.
        assertEquals(0, m.edgeInfo(e1).getKind());
        assertEquals("E1", m.edgeInfo(e1).getValue());
        assertEquals("P", m.portInfo(p).getValue());
        assertEquals("BV", m.edgePortInfo(b1).getValue());
        assertNull(m.edgePortInfo(b2).getValue());
    }

    @Test
    void bindsValueChainsAndLinks() {
        // n is registered as x; a is created with the value x and links to n, and b, created with
        // a, reaches n through a.
        Cell n = m.createNode(null);
        GraphUtil.register(m, n, "x");
        Cell a = m.createNode("x");
        Cell b = m.createNode(a);
        // K1 is only a view key, so c and d link to nothing and d's value resolves to K1.
        Cell c = m.createNode("K1");
        Cell d = m.createNode(c);
        assertSame(n, m.findNode("x"));
        assertNull(m.findNode("K1"), "view keys are not findNode keys");
        assertSame(n, link(a));
        assertSame(n, link(b), "b -> a -> x");
        assertEquals("K1", m.valueOf(d), "d -> c -> K1 stops at the view key");
        assertNull(link(c));
        assertNull(link(d));
        assertSame(dst, a.getGraph());

        Edge e = m.createEdge(a, b, null);
        GraphUtil.register(m, e, "y");
        Edge f = m.createEdge(a, b, "y");
        Edge g = m.createEdge(b, a, f);
        // h's value is another edge created with E1, so h resolves to E1 but links to nothing.
        Edge h = m.createEdge(a, b, m.createEdge(a, b, "E1"));
        assertSame(e, m.findEdge("y"));
        assertSame(e, link(f));
        assertSame(e, link(g));
        assertEquals("E1", m.valueOf(h));
        assertNull(link(h));
    }

    @Test
    void addsAndRemovesPorts() {
        Cell n = m.createNode(null);
        m.addNodePort(p, n);
        m.addNodePort(q, n);
        // Adding appends, duplicates included; removing p then drops both copies and returns false
        // once none is left.
        m.addNodePort(p, n);
        assertArrayEquals(new Port[] {p, q, p}, dst.getNodePorts(n));
        assertTrue(m.removeNodePort(p, n));
        assertArrayEquals(new Port[] {q}, dst.getNodePorts(n));
        assertFalse(m.removeNodePort(p, n));
        assertTrue(m.removeNodePort(q, n), "the only port went");
        assertEquals(0, dst.getNodePorts(n).length);

        // On a self loop, edge ports keep insertion order and removing an absent one returns
        // false.
        Edge e = m.createEdge(n, n, null);
        m.addEdgePort(b1, e);
        m.addEdgePort(b2, e);
        assertArrayEquals(new Bounds[] {b1, b2}, dst.getEdgeBounds(e));
        assertTrue(m.removeEdgePort(b1, e));
        assertFalse(m.removeEdgePort(b1, e));
        assertArrayEquals(new Bounds[] {b2}, dst.getEdgeBounds(e));
    }

    @Test
    void buildsNodesWithCopiedPorts() {
        Cell group = lay.createGroupNode(m, null, "K1");
        Cell inner = lay.createInnerNode(m, "K1");
        // A leaf node keeps the default 40 x 30 size and gets no ports.
        Cell leaf = lay.createLeafNode(m, "K1");
        assertEquals("[0.0, 0.0, 40.0 x 30.0]", dst.rectOf(leaf).toString());
        assertEquals(0, dst.getNodePorts(leaf).length);
        for (Cell n : new Cell[] {group, inner}) {
            // Grown to the 50 x 40 port plus 5 on each side; the far port is clamped to 60 / 2.
            assertEquals("[0.0, 0.0, 60.0 x 50.0]", dst.rectOf(n).toString());
            Port[] ports = dst.getNodePorts(n);
            assertEquals(new Location(25, -4), ports[0].getOffset());
            assertEquals(new Location(30, 0), ports[1].getOffset());
            assertEquals("P", m.portInfo(ports[0]).getValue());
        }
        // The source port and n1's two ports stay as they were, so the built nodes hold copies.
        assertEquals(new Location(100, 0), q.getOffset());
        assertEquals(2, src.getNodePorts(n1).length);
    }

    @Test
    void buildsEdgesAndHandsDataOver() {
        Cell x = m.createNode(null), y = m.createNode(null);
        // true keeps x as the source; false reverses the edge so x becomes the target.
        Edge fw = lay.createEdgeLayout(m, x, y, "E1", true);
        Edge bw = lay.createEdgeLayout(m, x, y, "E1", false);
        assertSame(x, fw.source());
        assertSame(x, bw.target());
        Bounds[] copies = dst.getEdgeBounds(fw);
        assertEquals(2, copies.length);
        // The bounds are copied rather than shared, yet each copy keeps the source value BV.
        assertNotSame(b1, copies[0]);
        assertEquals("BV", m.edgePortInfo(copies[0]).getValue());
        assertEquals("E1", m.edgeInfo(fw).getValue());

        // The source of the found edge switches from x to y once n3 gets an incoming edge.
        assertSame(x, lay.findEdgeTarget(m, x, y, "K2").source(), "n3 has no in edges");
        src.createEdge(n1, n3);
        assertSame(y, lay.findEdgeTarget(m, x, y, "K2").source(), "now it has one");

        // With fw registered as T, reattaching through T keeps fw's direction, and the result
        // links back to fw and carries copies of its bounds.
        GraphUtil.register(m, fw, "T");
        Edge same = lay.reattachEdge(m, x, y, "T", null);
        Edge flipped = lay.reattachEdge(m, x, y, "E1", null);
        assertSame(x, same.source(), "fw ends at y");
        assertSame(y, flipped.source(), "e1 ends at n2, not y");
        assertSame(fw, link(same));
        assertEquals("BV", m.edgePortInfo(dst.getEdgeBounds(same)[0]).getValue());
        assertEquals("E1", m.edgeInfo(flipped).getValue());
    }

    @Test
    void fallbacks() {
        // No label or group data: records of kind none with no group.
        Graph bare = new Graph();
        Cell b = bare.createNode();
        // Only these four keys get a provider, each returning null; there is no label, group or
        // parent data.
        DataProvider none = k -> null;
        for (Object k : new Object[] {GraphUtil.NODE_KEY, GraphUtil.PORT_KEY, GraphUtil.EDGE_KEY, GraphUtil.EDGE_PORT_KEY}) {
            bare.addDataProvider(k, none);
        }
        GraphModel bm = new GraphUtil().createModel(bare, dst);
        assertEquals(NodeInfo.KIND_NONE, bm.nodeInfo(b).getKind());
        assertNull(bm.nodeInfo(b).getTarget());

        // A node whose graph holds no ports is left alone.
        Cell loose = new Cell(new Object());
        // The loose node belongs to no graph that holds ports, so adding has no effect and
        // removing returns false.
        m.addNodePort(p, loose);
        assertFalse(m.removeNodePort(p, loose));

        // A key that names no source edge hands nothing over.
        Cell x = m.createNode(null), y = m.createNode(null);
        // none names no source edge, so the new edge gets no bounds and no record.
        Edge plain = lay.createEdgeLayout(m, x, y, "none", true);
        assertEquals(0, dst.getEdgeBounds(plain).length);
        assertNull(m.edgeInfo(plain));

        // findNode wins over the view key.
        m.createEdge(y, x, null);
        // Once x is registered as K1, K1 resolves to x instead of n1, and the edge found starts at
        // y.
        GraphUtil.register(m, x, "K1");
        assertSame(y, lay.findEdgeTarget(m, x, y, "K1").source());
    }
}
