/*
 * A graph with a layout: nodes and edges, node rectangles, node ports, edge bounds, edge points
 * and data providers registered by key.
 */
package app.layout;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.NodeCursor;
import app.geom.Location;
import app.geom.Rect;
import app.geom.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds nodes and edges in creation order, plus per-node rectangles and ports and per-edge bounds
 * and point lists in hash maps; Cell and Edge keep Object's equals, so these are keyed by
 * identity. createNode gives every node a zero rectangle at the origin, so rectOf and the size
 * methods work on any node made here, while ports, bounds and points fall back to empty values
 * when unset. Data providers are looked up by key, and adding one under a used key replaces the
 * old one.
 */
public class Graph implements PortOwner {
    private final List<Cell> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    private final Map<Cell, Rect> rects = new HashMap<>();
    private final Map<Cell, Port[]> ports = new HashMap<>();
    private final Map<Edge, Bounds[]> bounds = new HashMap<>();
    private final Map<Edge, List<Location>> points = new HashMap<>();
    private final Map<Object, DataProvider> providers = new HashMap<>();

    public DataProvider getDataProvider(Object key) {
        return providers.get(key);
    }

    public void addDataProvider(Object key, DataProvider provider) {
        providers.put(key, provider);
    }

    public void removeDataProvider(Object key) {
        providers.remove(key);
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodes);
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edges);
    }

    public Cell createNode() {
        Cell node = new Cell(this);
        nodes.add(node);
        rects.put(node, new Rect(0, 0, 0, 0));
        return node;
    }

    public Edge createEdge(Cell from, Cell to) {
        // The Edge constructor also adds the edge to both ends' lists, so degrees and edge cursors
        // see it at once.
        Edge edge = new Edge(this, from, to);
        edges.add(edge);
        return edge;
    }

    public Rect rectOf(Cell node) {
        return rects.get(node);
    }

    public void setRect(Cell node, Rect rect) {
        rects.put(node, rect);
    }

    /**
     * The node needs a rectangle; every node from createNode has one.
     */
    public Size getSize(Cell node) {
        Rect r = rectOf(node);
        return new Size(r.width(), r.height());
    }

    public void setSize(Cell node, Size size) {
        resize(node, size.width, size.height);
    }

    /** Keeps the node's top left corner. */
    public void resize(Cell node, double width, double height) {
        Rect r = rectOf(node);
        setRect(node, new Rect(r.x(), r.y(), width, height));
    }

    public Port[] getNodePorts(Cell node) {
        // An unset node gets a fresh empty array that is not stored; only setNodePorts records
        // ports.
        return ports.getOrDefault(node, new Port[0]);
    }

    public void setNodePorts(Cell node, Port[] ports) {
        this.ports.put(node, ports);
    }

    public Bounds[] getEdgeBounds(Edge edge) {
        return bounds.getOrDefault(edge, new Bounds[0]);
    }

    public void setEdgeBounds(Edge edge, Bounds[] bounds) {
        this.bounds.put(edge, bounds);
    }

    /** The edge's points from source to target, as a copy. */
    public List<Location> getPoints(Edge edge) {
        // Both reading and writing copy the list, so callers never share the stored one, but the
        // Location objects inside are shared.
        return new ArrayList<>(points.getOrDefault(edge, Collections.emptyList()));
    }

    public void setPoints(Edge edge, List<Location> path) {
        points.put(edge, new ArrayList<>(path));
    }

    /** Swaps the edge's ends and reverses its points. */
    public void reverse(Edge edge) {
        edge.reverse();
        // Reverses the stored list in place; for an edge without points it reverses a throwaway
        // empty list and stores nothing.
        Collections.reverse(points.getOrDefault(edge, new ArrayList<>()));
    }
}
