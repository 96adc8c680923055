/*
 * Builds nodes and edges in a GraphModel's graph. New nodes are sized by a kind code through
 * sizeFor, and group and inner nodes get copies of the ports of the source node registered under
 * the same view key. The edge methods pick the direction of the new edge and hand data over from
 * an existing edge with GraphUtil.transferEdge. layoutPorts grows the new node to fit the ports,
 * then copyPort attaches each copy, and the copy's PortModel recomputes its placement on the new
 * node.
 */
package graph;

import app.base.Cell;
import app.base.Edge;
import app.base.EntryList;
import app.geom.Insets;
import app.geom.Location;
import app.geom.Rect;
import app.geom.Size;
import app.layout.Graph;
import app.layout.Port;
import app.layout.PortModel;
import app.layout.SimplePort;

public class EdgeLayouter implements Layouter {
    private static final Size groupNodeSize;
    private static final Size leafNodeSize;
    private static final Size innerNodeSize;
    private static final Insets padding;

    /**
     * A false forward swaps the ends; key is bound as user data and also names, by view key, the
     * edge whose data moves to the new edge.
     */
    public Edge createEdgeLayout(GraphModel m, Cell from, Cell to, Object key, boolean forward) {
        Edge e = forward ? m.createEdge(from, to, key) : m.createEdge(to, from, key);
        GraphUtil.transferEdge(m.findEdgeByKey(key), e, m);
        return e;
    }

    /**
     * Built without user data and sized as kind 4, then given the ports of the node with view key
     * v and grown to fit them.
     */
    public Cell createGroupNode(GraphModel m, EntryList leaves, Object v) {
        Cell node = m.createNode(null);
        Cell orig = m.findNodeByKey(v);
        m.getGraph().setSize(node, this.sizeFor(m, v, (byte) 4));
        layoutPorts(orig, node, m, true);
        return node;
    }

    public Cell createLeafNode(GraphModel m, Object v) {
        Cell node = m.createNode(null);
        m.getGraph().setSize(node, this.sizeFor(m, v, (byte) 3));
        return node;
    }

    public Cell createInnerNode(GraphModel m, Object v) {
        Cell node = m.createNode(v);
        m.getGraph().setSize(node, this.sizeFor(m, v, (byte) 2));
        layoutPorts(m.findNodeByKey(v), node, m, true);
        return node;
    }

    /**
     * v is resolved through findNode first, then as a view key; if that node has incoming edges,
     * the new edge runs from end to start.
     */
    public Edge findEdgeTarget(GraphModel g, Cell start, Cell end, Object v) {
        Cell n = g.findNode(v);
        if (n == null) {
            n = g.findNodeByKey(v);
        }

        return n.inDegree() > 0 ? g.createEdge(end, start, null) : g.createEdge(start, end, null);
    }

    /**
     * The new edge keeps the found edge's orientation: start to end when that edge ends at end,
     * otherwise end to start.
     */
    public Edge reattachEdge(GraphModel m, Cell start, Cell end, Object toEdge, Object toNode) {
        Edge e = m.findEdge(toEdge);
        if (e == null) {
            e = m.findEdgeByKey(toEdge);
        }

        Edge n = e.target() == end ? m.createEdge(start, end, toEdge) : m.createEdge(end, start, toEdge);
        GraphUtil.transferEdge(e, n, m);
        return n;
    }

    /**
     * Kinds 4, 3 and 2 map to the fixed sizes below; any other kind gets a new 30 by 30 size.
     */
    protected Size sizeFor(GraphModel m, Object v, byte kind) {
        return kind == 4 ? groupNodeSize : (kind == 3 ? leafNodeSize : (kind == 2 ? innerNodeSize : new Size(30.0, 30.0)));
    }

    static void layoutPorts(Cell orig, Cell node, GraphModel m, boolean resize) {
        int flag = GraphUtil.FLAG;
        Port[] ports = ((Graph) orig.getGraph()).getNodePorts(orig);
        if (ports != null) {
            if (ports.length != 0) {
                int i;
                Port copy;
                if (resize) {
                    double dx = 0.0;
                    double dy = 0.0;

                    for (i = 0; i < ports.length; ++i) {
                        Rect r = ports[i].getRect();
                        dy = Math.max(dy, r.height());
                        dx = Math.max(dx, r.width());
                        if (flag != 0) {
                            break;
                        }
                    }

                    Graph g = (Graph) node.getGraph();
                    Size s = g.getSize(node);
                    // Example: a widest port of 20 and a tallest of 12, with 5 padding on each
                    // side, need 30 by 22; a larger current size is kept.
                    g.resize(node, Math.max(s.width, dx + padding.left + padding.right), Math.max(s.height, dy + padding.top + padding.bottom));
                }

                // Read after the resize, so the ports are placed against the grown node.
                Rect layout = ((Graph) node.getGraph()).rectOf(node);
                i = 0;

                while (i < ports.length) {
                    copy = copyPort(ports[i], node, m);
                    Location pos = ports[i].getOffset().copy();
                    // A copy of the original offset is shifted by the new node's centre before the
                    // port model turns it into a parameter and a location.
                    pos.moveBy(layout.x() + layout.width() * 0.5, layout.y() + layout.height() * 0.5);
                    PortModel model = copy.getModel();
                    Object param = model.getParameter(pos, layout);
                    Location npos = model.getLocation(pos.copy(), layout, param);
                    copy.setParameter(param);
                    copy.getOffset().setTo(npos);
                    ++i;
                    if (flag != 0) {
                        break;
                    }
                }

            }
        }
    }

    static Port copyPort(Port p, Cell n, GraphModel m) {
        SimplePort ret = new SimplePort();
        ret.setOffset(p.getOffset());
        ret.setDescriptor(p.getDescriptor());
        ret.setModel(p.getModel());
        // Copies the value bound to the original port, so portInfo answers for the copy too.
        Valued info = m.portInfo(p);
        if (info != null) {
            BoxBinding pb = new BoxBinding(ret, info);
            m.putNodePortInfo(ret, pb);
        }

        m.addNodePort(ret, n);
        return ret;
    }

    static {
        groupNodeSize = new Size(40.0, 30.0);
        leafNodeSize = new Size(40.0, 30.0);
        innerNodeSize = new Size(40.0, 30.0);
        padding = new Insets(5.0, 5.0, 5.0, 5.0);
    }
}
