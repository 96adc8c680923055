/*
 * Holds the lookup tables for a graph. The constructor indexes the source graph g, mapping each
 * node and edge view key back to its element and storing a record per node, edge, node port and
 * edge bounds. Later calls create elements in the graph set through setGraph and bind user data to
 * them. GraphLookup queries read those records, while findNode and findEdge read separate tables
 * filled by putNodeKey and putEdgeKey. The constructor never stores g, so setGraph must run before
 * createNode, createEdge or getGraph is used.
 */
package graph;

import app.base.Cell;
import app.base.Cursor;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.EntryList;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.Stats;
import app.layout.Bounds;
import app.layout.Graph;
import app.layout.Port;
import app.layout.PortOwner;
import app.layout.group.Filter;
import app.util.Maps;

import java.util.HashMap;

public class GraphModel implements GraphLookup {

    private GraphUtil owner;
    private Graph graphRef;
    /**
     * Maps a created node or edge, or any bound object, to its user data; bindNodeValue and
     * bindEdgeValue follow chains through it.
     */
    private HashMap valueMap;
    /**
     * View key from the source graph's node key provider to its node; when two nodes share a key,
     * the one indexed last wins.
     */
    private HashMap nodeKeys;
    private HashMap edgeKeys;
    /**
     * Keys registered through putNodeKey and read by findNode; kept apart from the view keys in
     * nodeKeys.
     */
    private HashMap nodeLookup;
    private HashMap edgeLookup;
    /**
     * Node port to its BoxBinding, which holds the value from the port key provider.
     */
    private HashMap nodePorts;
    /**
     * Edge bounds to its ObjectBinding, which holds the value from the edge port key provider.
     */
    private HashMap edgePorts;
    private NodeMap nodeInfos;
    private EdgeMap edgeInfos;

    /**
     * Makes two passes over g: nodes with their ports, then edges with their bounds. The edge maps
     * are created only after the node pass, and the put methods ignore maps that are still null.
     */
    GraphModel(Graph g, GraphUtil l) {
        int flag = GraphUtil.FLAG;
        this.owner = l;
        this.valueMap = new HashMap();
        this.nodeInfos = Maps.createNodeMap();
        this.nodePorts = new HashMap();
        this.nodeKeys = new HashMap();
        this.nodeLookup = new HashMap();
        this.edgeLookup = new HashMap();

        // Consulted for each node's record and disposed once the node pass is done.
        Filter filter = new Filter(g);
        // Only the label provider is checked for null below; the key providers are used directly.
        DataProvider viewKey = g.getDataProvider(GraphUtil.NODE_KEY);
        DataProvider portKey = g.getDataProvider(GraphUtil.PORT_KEY);
        DataProvider labels = g.getDataProvider(GraphUtil.NODE_LABEL);
        NodeCursor nodes = g.nodes();
        DataProvider ck;

        while (true) {
            if (nodes.ok()) {
                Cell node = nodes.node();
                Object ckey = viewKey.get(node);
                // Reverse index read by findNodeByKey.
                this.nodeKeys.put(ckey, node);
                ck = labels;
                if (flag != 0) {
                    break;
                }
                Object label = ck == null ? null : labels.get(node);
                NodeRecord info = new NodeRecord(node, ckey, filter.lookup(node), label, this);
                this.putNodeInfo(node, info);
                Port[] ports = g.getNodePorts(node);
                int i3 = 0;

                // Records every port of the node before the node cursor advances.
                while (true) {
                    if (i3 < ports.length) {
                        BoxBinding info2 = new BoxBinding(ports[i3], portKey.get(ports[i3]));
                        this.putNodePortInfo(ports[i3], info2);
                        ++i3;
                        if (flag != 0) {
                            break;
                        }

                        if (flag == 0) {
                            continue;
                        }
                        Stats.counter++;
                    }
                    nodes.next();
                    break;
                }

                if (flag == 0) {
                    continue;
                }
            }
            // Node pass finished: the filter is released and the edge-side maps are created before
            // any edge is recorded.
            filter.dispose();
            this.edgeInfos = Maps.createEdgeMap();
            this.edgePorts = new HashMap();
            this.edgeKeys = new HashMap();
            ck = g.getDataProvider(GraphUtil.EDGE_KEY);
            break;
        }

        DataProvider edgeKey = ck;
        DataProvider edgePortKey = g.getDataProvider(GraphUtil.EDGE_PORT_KEY);
        EdgeCursor edges = g.edges();

        while (edges.ok()) {
            Edge e = edges.edge();
            Object ckey = edgeKey.get(e);
            this.edgeKeys.put(ckey, e);
            // Every edge record starts with kind 0.
            EdgeRecord info2 = new EdgeRecord(e, ckey, (byte) 0, this);
            this.putEdgeInfo(e, info2);
            Bounds[] bo = g.getEdgeBounds(e);
            int i = 0;

            while (true) {
                if (i < bo.length) {
                    ObjectBinding info1 = new ObjectBinding(bo[i], edgePortKey.get(bo[i]));
                    this.putEdgePortInfo(bo[i], info1);
                    ++i;
                    if (flag != 0) {
                        break;
                    }
                    if (flag == 0) {
                        continue;
                    }
                }
                edges.next();
                break;
            }

            if (flag != 0) {
                return;
            }
        }
    }

    /**
     * Creates the edge in the graph passed to setGraph, not the one given to the constructor; a
     * null userData leaves the edge unbound.
     */
    public Edge createEdge(Cell from, Cell to, Object userData) {

        Edge e = this.getGraph().createEdge(from, to);
        if (userData != null) {
            this.bindEdgeValue(e, userData);
        }

        return e;
    }

    public Cell createNode(Object userData) {
        Cell node = this.getGraph().createNode();
        if (userData != null) {
            this.bindNodeValue(node, userData);
        }

        return node;
    }

    /**
     * Appends port by copying the node's port array into one a slot longer; a graph that is not a
     * PortOwner is left unchanged.
     */
    public void addNodePort(Port port, Cell node) {
        if (node.getGraph() instanceof PortOwner) {
            Port[] ports = ((PortOwner) node.getGraph()).getNodePorts(node);
            Port[] np = new Port[ports.length + 1];
            System.arraycopy(ports, 0, np, 0, ports.length);
            np[ports.length] = port;
            ((PortOwner) node.getGraph()).setNodePorts(node, np);
        }
    }

    public void addEdgePort(Bounds port, Edge edge) {
        if (edge.getGraph() instanceof PortOwner) {
            Bounds[] ports = ((PortOwner) edge.getGraph()).getEdgeBounds(edge);
            Bounds[] np = new Bounds[ports.length + 1];
            System.arraycopy(ports, 0, np, 0, ports.length);
            np[ports.length] = port;
            ((PortOwner) edge.getGraph()).setEdgeBounds(edge, np);
        }
    }

    /**
     * Rebuilds the port array without every port equal to port (by equals), so duplicates all go;
     * a graph that is not a PortOwner returns false and is left untouched.
     */
    public boolean removeNodePort(Port port, Cell node) {
        int flag = GraphUtil.FLAG;
        boolean removed = false;
        if (!(node.getGraph() instanceof PortOwner)) {
            return removed;
        }

        Port[] ports = ((PortOwner) node.getGraph()).getNodePorts(node);

        EntryList nl = new EntryList();
        int i = 0;
        int size;
        while (true) {
            if (i < ports.length) {
                size = ports[i].equals(port) ? 1 : 0;
                if (flag != 0) {
                    break;
                }
                if (size == 0) {
                    nl.add(ports[i]);
                } else {
                    removed = true;
                }
                ++i;
                if (flag == 0) {
                    continue;
                }
            }
            size = nl.size();
            break;
        }

        // Array sized to the kept ports and filled in their original order through the list
        // cursor.
        Port[] np = new Port[size];
        int count = 0;
        Cursor cursor = nl.cursor();

        while (cursor.ok()) {
            np[count] = (Port) cursor.current();
            cursor.next();
            ++count;
            if (flag != 0) {
                return removed;
            }
            if (flag != 0) {
                break;
            }
        }

        ((PortOwner) node.getGraph()).setNodePorts(node, np);
        return removed;
    }

    /**
     * Same as removeNodePort, applied to the edge's bounds array.
     */
    public boolean removeEdgePort(Bounds port, Edge edge) {
        int flag = GraphUtil.FLAG;
        boolean removed = false;
        if (!(edge.getGraph() instanceof PortOwner)) {
            return removed;
        }

        Bounds[] ports = ((PortOwner) edge.getGraph()).getEdgeBounds(edge);

        EntryList nl = new EntryList();
        int i = 0;
        int size;
        while (true) {
            if (i < ports.length) {
                size = ports[i].equals(port) ? 1 : 0;
                if (flag != 0) {
                    break;
                }
                if (size == 0) {
                    nl.add(ports[i]);
                } else {
                    removed = true;
                }
                ++i;
                if (flag == 0) {
                    continue;
                }
            }
            size = nl.size();
            break;
        }

        Bounds[] np = new Bounds[size];
        int count = 0;
        Cursor cursor = nl.cursor();

        while (cursor.ok()) {
            np[count] = (Bounds) cursor.current();
            cursor.next();
            ++count;
            if (flag != 0) {
                return removed;
            }
            if (flag != 0) {
                break;
            }
        }

        ((PortOwner) edge.getGraph()).setEdgeBounds(edge, np);
        return removed;
    }

    /**
     * Records userData for node. If userData is not a view key of the source graph but has a value
     * of its own, the node is rebound to that value; otherwise it is linked to whatever findNode
     * returns. Example: B bound to A, whose value is view key K, stores A and then K for B, where
     * the chain stops.
     */
    void bindNodeValue(Cell node, Object userData) {
        this.valueMap.put(node, userData);
        if (this.findNodeByKey(userData) == null) {
            if (this.valueOf(userData) != null) {
                this.bindNodeValue(node, this.valueOf(userData));
                if (GraphUtil.FLAG == 0) {
                    return;
                }
            }

            GraphUtil.linkNodes(this.findNode(userData), node);
        }
    }

    /**
     * Edge counterpart of bindNodeValue: it follows the same chain through valueMap and ends in
     * GraphUtil.linkEdges.
     */
    void bindEdgeValue(Edge edge, Object userData) {
        this.valueMap.put(edge, userData);

        if (this.findEdgeByKey(userData) == null) {
            if (this.valueOf(userData) != null) {
                this.bindEdgeValue(edge, this.valueOf(userData));
                if (GraphUtil.FLAG == 0) {
                    return;
                }
            }

            GraphUtil.linkEdges(this.findEdge(userData), edge);
        }
    }

    Object valueOf(Object key) {
        return this.valueMap.get(key);
    }

    public Graph getGraph() {
        return this.graphRef;
    }

    public GraphUtil getOwner() {
        return this.owner;
    }

    /**
     * Target graph for createNode and createEdge; it has to be set before they are called.
     */
    void setGraph(Graph g) {
        this.graphRef = g;
    }

    /**
     * Registers k so that findNode returns n; a later call with the same key replaces the node.
     */
    void putNodeKey(Cell n, Object k) {
        this.nodeLookup.put(k, n);
    }

    void putEdgeKey(Edge e, Object k) {
        this.edgeLookup.put(k, e);
    }

    public Cell findNode(Object userData) {
        return (Cell) this.nodeLookup.get(userData);
    }

    public Edge findEdge(Object userData) {
        return (Edge) this.edgeLookup.get(userData);
    }

    /**
     * Value taken from the node's record, or null for a null node or one without a record.
     */
    Object nodeValue(Cell n) {
        if (n == null) {
            return null;
        }

        NodeInfo v = this.nodeInfo(n);
        return v == null ? null : v.getValue();
    }

    /**
     * Looks up view keys from the source graph; a null key yields null without a lookup.
     */
    public Cell findNodeByKey(Object viewKey) {
        return viewKey == null ? null : (Cell) this.nodeKeys.get(viewKey);
    }

    public Edge findEdgeByKey(Object k) {
        return k == null ? null : (Edge) this.edgeKeys.get(k);
    }

    /**
     * edgePorts is null only until the constructor reaches the edge pass.
     */
    public Valued2 edgePortInfo(Bounds p) {
        return this.edgePorts != null ? (Valued2) this.edgePorts.get(p) : null;
    }

    public Valued portInfo(Port p) {
        return this.nodePorts != null ? (Valued) this.nodePorts.get(p) : null;
    }

    /**
     * Silently dropped while the map has not been created.
     */
    void putNodePortInfo(Port p, Valued info) {
        if (this.nodePorts != null) {
            this.nodePorts.put(p, info);
        }
    }

    void putEdgePortInfo(Bounds p, Valued2 info) {
        if (this.edgePorts != null) {
            this.edgePorts.put(p, info);
        }
    }

    void putEdgeInfo(Edge e, EdgeInfo info) {
        if (this.edgeInfos != null) {
            this.edgeInfos.set(e, info);
        }
    }

    void putNodeInfo(Cell n, NodeInfo info) {
        if (this.nodeInfos != null) {
            this.nodeInfos.set(n, info);
        }
    }

    public NodeInfo nodeInfo(Cell key) {
        return this.nodeInfos != null ? (NodeInfo) this.nodeInfos.get(key) : null;
    }

    public EdgeInfo edgeInfo(Edge key) {
        return this.edgeInfos != null ? (EdgeInfo) this.edgeInfos.get(key) : null;
    }
}
