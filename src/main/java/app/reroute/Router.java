/*
 * The edge router, the library's start. route(graph) routes every edge that is not fixed over a
 * decomposition of the plane into rectangular vertices: per edge, a best-first search from the
 * source vertices and the penalties' start paths to a target vertex, each hop scored by its
 * length, its turn and the penalties; the route's Assignment gives the edge's points. A search
 * that outlasts the time limit, or finds no way, leaves the edge a plain route. Edges whose
 * segments overlap after the first round are routed once more, each side moved off the lines of
 * other edges within its range.
 */
package app.reroute;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.EntryList;
import app.geom.Location;
import app.geom.Rect;
import app.layout.Dock;
import app.layout.Graph;
import app.layout.group.Filter;
import app.layout.partition.Partition;
import app.util.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Router extends Flags {
    private static final double EPSILON = 1e-6;

    /** Edge to Boolean.TRUE for an edge that keeps its points. */
    public static final Object FIXED_KEY = "reroute.FIXED";
    /** Edge to its group id at its source; edges with one id at one node are bundled. */
    public static final Object SOURCE_GROUP_KEY = "reroute.SOURCE_GROUP";
    /** Edge to its group id at its target. */
    public static final Object TARGET_GROUP_KEY = "reroute.TARGET_GROUP";
    /** Edge to the descriptor of its source end, and of its target end. */
    public static final Object SOURCE_DESCRIPTOR_KEY = "reroute.SOURCE_DESCRIPTOR";
    public static final Object TARGET_DESCRIPTOR_KEY = "reroute.TARGET_DESCRIPTOR";
    /** Edge to the descriptor of its source node's end, and of its target node's end. */
    public static final Object SOURCE_NODE_DESCRIPTOR_KEY = "reroute.SOURCE_NODE_DESCRIPTOR";
    public static final Object TARGET_NODE_DESCRIPTOR_KEY = "reroute.TARGET_NODE_DESCRIPTOR";
    /** Edge to its EdgeDescriptor. */
    public static final Object EDGE_DESCRIPTOR_KEY = "reroute.EDGE_DESCRIPTOR";

    private final Settings settings = new Settings();
    private final List<Penalty> penalties = Arrays.asList(new NodeCrossingPenalty(), new GroupEdgePenalty(),
            new LabelPenalty(), new MinCornerDistancePenalty(), new PartitionGridPenalty(), new EdgeRerouter(), new LabelPlacer());
    private final EdgeDescriptor defaultDescriptor = new EdgeDescriptor(10, 10);
    private final Map<String, Double> totals = new TreeMap<>();
    private Routing routing;
    private BackoffTimer timer;
    /** The points of the paths of the current search. */
    private final Map<Path, double[]> points = new HashMap<>();
    Graph graph;

    public Settings settings() {
        return settings;
    }

    /**
     * Routes every edge of graph that is not fixed and writes its points into the graph; returns
     * what each penalty charged while searching, by name.
     */
    public Map<String, Double> route(Graph graph) {
        this.graph = graph;
        totals.clear();
        Filter filter = new Filter(graph);
        Decomposition d = new Decomposition(graph, settings.spacing(), filter, Partition.of(graph));
        routing = new Routing(graph, d, settings.minimumDistance());
        Setup setup = new Setup(this, graph, filter, routing);
        for (Penalty p : penalties) {
            p.setup(setup);
        }
        long now = System.currentTimeMillis();
        timer = new BackoffTimer(now, now + settings.timeLimit());
        List<Edge> edges = new ArrayList<>();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            if (!settings.isFixed(c.edge(), graph)) {
                edges.add(c.edge());
            }
        }
        Placements result = new Placements();
        graph.addDataProvider(PLACEMENTS_KEY, result);
        round(graph, edges, result, false);
        List<Edge> marked = marked(graph, result);
        if (!marked.isEmpty()) {
            round(graph, marked, result, true);
        }
        for (Penalty p : penalties) {
            p.reset();
        }
        graph.removeDataProvider(PLACEMENTS_KEY);
        filter.dispose();
        return new TreeMap<>(totals);
    }

    /** The edge's descriptor from the graph, or the default one. */
    EdgeDescriptor getEdgeDescriptor(Edge edge) {
        DataProvider descriptors = graph.getDataProvider(EDGE_DESCRIPTOR_KEY);
        Object d = descriptors == null ? null : descriptors.get(edge);
        return d != null ? (EdgeDescriptor) d : defaultDescriptor;
    }

    EdgeDescriptor getDefaultEdgeDescriptor() {
        return defaultDescriptor;
    }

    void record(String name, double amount, boolean replace) {
        totals.merge(name, amount, (old, added) -> replace ? added : old + added);
    }

    private void round(Graph graph, List<Edge> edges, Placements result, boolean again) {
        LayoutContext ctx = new LayoutContext(settings, edges, result);
        for (Penalty p : penalties) {
            p.initializeEdges(ctx);
        }
        for (Edge edge : edges) {
            ctx.setEdge(edge, area(edge.source()), area(edge.target()));
            for (Penalty p : penalties) {
                p.init(ctx);
            }
            Path end = search(ctx);
            if (end != null && end.parent() != null) {
                EdgePath path = new EdgePath(edge, end);
                Assignment a = new Assignment(path);
                if (again) {
                    separate(graph, edge, a);
                }
                ctx.store(edge, path, a);
            }
            writePoints(graph, edge, result);
            for (Penalty p : penalties) {
                p.detach(ctx);
            }
        }
        for (Penalty p : penalties) {
            p.release(ctx);
        }
        // The release hooks may have moved the sides.
        for (Edge edge : edges) {
            writePoints(graph, edge, result);
        }
    }

    /**
     * The edges RerouteCollector marks over every pair of segments whose bounds meet, heaviest
     * RerouteWeight first.
     */
    private List<Edge> marked(Graph graph, Placements result) {
        EdgeMap isRouted = Maps.createEdgeMap();
        EdgeMap reroute = Maps.createEdgeMap();
        EdgeMap weights = Maps.createEdgeMap();
        EntryList marked = new EntryList();
        List<SegmentEntry> segments = new ArrayList<>();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            isRouted.set(c.edge(), result.getEdgeAssignment(c.edge()) != null);
            weights.set(c.edge(), new RerouteWeight());
            List<Location> p = graph.getPoints(c.edge());
            for (int i = 1; i < p.size(); i++) {
                segments.add(new SegmentEntry(c.edge(), new app.geom.Segment(p.get(i - 1), p.get(i)), i - 1));
            }
        }
        RerouteCollector collector = new RerouteCollector(this, graph, isRouted, reroute, marked, weights);
        for (int i = 0; i < segments.size(); i++) {
            Rect r = SegmentEntry.getSegment(segments.get(i)).bounds();
            Rect grown = new Rect(r.x() - EPSILON, r.y() - EPSILON, r.width() + 2 * EPSILON, r.height() + 2 * EPSILON);
            for (int j = i + 1; j < segments.size(); j++) {
                if (grown.intersects(SegmentEntry.getSegment(segments.get(j)).bounds())) {
                    collector.checkPair(segments.get(i), segments.get(j));
                }
            }
        }
        List<Edge> edges = new ArrayList<>();
        for (Object e : marked) {
            edges.add((Edge) e);
        }
        edges.sort((e, f) -> ((RerouteWeight) weights.get(f)).count - ((RerouteWeight) weights.get(e)).count);
        return edges;
    }

    /**
     * Moves each side of the edge's assignment that lies on a parallel segment of another edge to the
     * middle of the widest part of its range that no such segment takes.
     */
    private static void separate(Graph graph, Edge edge, Assignment a) {
        List<Location> own = a.points();
        for (int i = 0; i < a.getDepth(); i++) {
            Side side = a.getSide(i);
            boolean h = side.isHorizontal();
            double lo = Math.min(along(own.get(i), h), along(own.get(i + 1), h));
            double hi = Math.max(along(own.get(i), h), along(own.get(i + 1), h));
            Range range = side.getRange();
            List<Double> taken = new ArrayList<>();
            for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
                List<Location> p = c.edge() == edge ? List.of() : graph.getPoints(c.edge());
                for (int k = 1; k < p.size(); k++) {
                    Location s = p.get(k - 1);
                    Location t = p.get(k);
                    double at = h ? s.y() : s.x();
                    boolean parallel = h ? s.y() == t.y() && s.x() != t.x() : s.x() == t.x() && s.y() != t.y();
                    if (parallel && Math.min(along(s, h), along(t, h)) < hi && lo < Math.max(along(s, h), along(t, h))
                            && at >= range.getMin() && at <= range.getMax()) {
                        taken.add(at);
                    }
                }
            }
            if (taken.stream().anyMatch(t -> Math.abs(t - side.getPosition()) < EPSILON)) {
                taken.add(range.getMin());
                taken.add(range.getMax());
                taken.sort(null);
                int widest = 1;
                for (int k = 2; k < taken.size(); k++) {
                    if (taken.get(k) - taken.get(k - 1) > taken.get(widest) - taken.get(widest - 1)) {
                        widest = k;
                    }
                }
                side.setPosition((taken.get(widest) + taken.get(widest - 1)) / 2);
            }
        }
    }

    private static double along(Location l, boolean horizontal) {
        return horizontal ? l.x() : l.y();
    }

    private Area area(Cell node) {
        Rect r = routing.model().rectOf(node);
        return new Area(r, routing.decomposition().verticesIn(r));
    }

    private void writePoints(Graph graph, Edge edge, Placements result) {
        Assignment a = result.getEdgeAssignment(edge);
        graph.setPoints(edge, a != null ? a.points() : plainRoute(graph, edge));
    }

    /** From the source's centre across to below or above the target's centre, then to it. */
    private static List<Location> plainRoute(Graph graph, Edge edge) {
        Rect s = graph.rectOf(edge.source());
        Rect t = graph.rectOf(edge.target());
        double sy = s.y() + s.height() / 2;
        double tx = t.x() + t.width() / 2;
        // A corner on one line with an end is dropped.
        return new ArrayList<>(new LinkedHashSet<>(Arrays.asList(new Location(s.x() + s.width() / 2, sy), new Location(tx, sy),
                new Location(tx, t.y() + t.height() / 2))));
    }

    /** The cheapest path to a target vertex, or null when there is none or time ran out. */
    private Path search(LayoutContext ctx) {
        points.clear();
        BinaryHeap heap = new BinaryHeap(64, (a, b) -> Double.compare((Double) a, (Double) b));
        Map<Vertex, HeapEntry> open = new HashMap<>();
        Set<Vertex> closed = new HashSet<>();
        List starts = new ArrayList();
        for (int i = 0; i < ctx.sourceCount(); i++) {
            starts.add(new Path(ctx.source(i)));
        }
        for (Penalty p : penalties) {
            p.collect(starts);
        }
        for (Object o : starts) {
            Path start = (Path) o;
            double cost = start.getCost();
            for (Penalty p : penalties) {
                cost += p.cost(start);
            }
            start.setCost(cost);
            offer(heap, open, start);
        }
        while (!heap.isEmpty()) {
            if (timer.tick()) {
                return null;
            }
            HeapEntry top = heap.peek();
            heap.remove(top);
            Path path = (Path) top.value;
            open.remove(path.vertex());
            closed.add(path.vertex());
            path.setFinished(true);
            if (ctx.isTarget(path.vertex())) {
                return path;
            }
            for (Vertex next : routing.decomposition().neighbors(path.vertex())) {
                if (!closed.contains(next) && !ctx.isSource(next)) {
                    offer(heap, open, hop(ctx, path, next));
                }
            }
        }
        return null;
    }

    /** Adds path, or puts it in place of a dearer open path at its vertex. */
    private static void offer(BinaryHeap heap, Map<Vertex, HeapEntry> open, Path path) {
        HeapEntry entry = open.get(path.vertex());
        if (entry == null) {
            open.put(path.vertex(), heap.add(path.getCost(), path));
        } else if (path.getCost() < (Double) entry.key) {
            entry.value = path;
            heap.reposition(entry, path.getCost());
        }
    }

    /** The hop from path to next through the cheapest of the border and the listeners' intervals. */
    private Path hop(LayoutContext ctx, Path path, Vertex next) {
        Interval border = Geometry.borderBetween(path.vertex(), next);
        List list = new ArrayList();
        list.add(border);
        for (NodeListener listener : new ArrayList<>(ctx.listeners())) {
            listener.generate(path, next, border, list, ctx);
        }
        Interval[] intervals = (Interval[]) list.toArray(new Interval[0]);
        Dock dock = Geometry.direction(path, next);
        boolean turns = path.direction() != null && isHorizontal(path.direction()) != isHorizontal(dock);
        double[] costs = new double[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            costs[i] = path.getCost() + length(path, intervals[i]) + (turns ? settings.penalties().bendPenalty() : 0);
        }
        double[] total = costs.clone();
        double[] charged = new double[intervals.length];
        // No bend is placed before the route's assignment exists.
        Bend[] bends = new Bend[intervals.length];
        for (Penalty p : penalties) {
            Arrays.fill(charged, 0);
            p.apply(path, next, intervals, bends, charged, costs);
            for (int i = 0; i < total.length; i++) {
                total[i] += charged[i];
            }
        }
        int best = 0;
        for (int i = 1; i < total.length; i++) {
            if (total[i] < total[best]) {
                best = i;
            }
        }
        Path step = new Path(next);
        step.setParent(path);
        step.setInterval(intervals[best]);
        step.setDirection(dock);
        step.setCost(total[best]);
        return step;
    }

    private static boolean isHorizontal(Dock dock) {
        return dock == Dock.LEFT || dock == Dock.RIGHT;
    }

    /** How far the hop goes from path's point to the nearest point of the interval. */
    private double length(Path path, Interval in) {
        double[] from = point(path);
        double[] to = project(from, in);
        return Math.abs(to[0] - from[0]) + Math.abs(to[1] - from[1]);
    }

    /** Where path stands: its vertex's centre at the start, else its parent's point moved onto its interval. */
    private double[] point(Path path) {
        double[] p = points.get(path);
        if (p == null) {
            Vertex v = path.vertex();
            p = path.getInterval() == null || path.parent() == null
                    ? new double[] {(v.minX() + v.maxX()) / 2, (v.minY() + v.maxY()) / 2}
                    : project(point(path.parent()), path.getInterval());
            points.put(path, p);
        }
        return p;
    }

    private static double[] project(double[] p, Interval in) {
        double along = Math.max(in.lower(), Math.min(in.upper(), in.isHorizontal() ? p[1] : p[0]));
        return in.isHorizontal() ? new double[] {in.position(), along} : new double[] {along, in.position()};
    }
}
