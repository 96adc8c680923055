/*
 * Checks that Router gives every unfixed edge an orthogonal route from one node's border to the
 * other's, and leaves edges marked fixed as they were. It also checks that named totals in the map
 * returned by route follow the penalty settings: node crossing, group distance, node to edge
 * distance under labels, corner distance, partition rows and the time limit. Helpers build nodes
 * with rectangles, mark edges fixed through a data provider under Router.FIXED_KEY, and test route
 * geometry. Several tests call route again on the same graph after changing a setting, so each
 * call reroutes from the current settings.
 */
package app.reroute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Cell;
import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeMap;
import app.geom.Location;
import app.geom.Rect;
import app.geom.Segment;
import app.layout.Graph;
import app.layout.LabelLayout;
import app.layout.group.Filter;
import app.layout.partition.Partition;
import app.util.Maps;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RouterTest {
    /**
     * Creates a node in g and gives it the rectangle with corner (x, y) and size w by h.
     */
    static Cell node(Graph g, double x, double y, double w, double h) {
        Cell c = g.createNode();
        g.setRect(c, new Rect(x, y, w, h));
        return c;
    }

    /** True when a segment of the edge's route runs through the inside of r. */
    static boolean crosses(Graph g, Edge e, Rect r) {
        // Only consecutive point pairs form segments, so a route with fewer than two points never
        // counts as crossing.
        List<Location> p = g.getPoints(e);
        for (int i = 1; i < p.size(); i++) {
            if (new Segment(p.get(i - 1), p.get(i)).intersects(r)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the edge fixed with the given points. */
    static void fix(Graph g, Edge e, List<Location> points) {
        g.setPoints(e, points);
        // Each call builds a new map that flags only this edge.
        EdgeMap flags = Maps.createEdgeMap();
        flags.set(e, true);
        g.addDataProvider(Router.FIXED_KEY, flags);
    }

    /**
     * Exact double comparison, so a point counts only if it lies exactly on a side, corners
     * included; with r = (0, 0, 40, 30), (40, 15) is on the border and (20, 15) is not.
     */
    static boolean onBorder(Rect r, Location l) {
        boolean inX = l.x() >= r.x() && l.x() <= r.x() + r.width();
        boolean inY = l.y() >= r.y() && l.y() <= r.y() + r.height();
        return (inY && (l.x() == r.x() || l.x() == r.x() + r.width())) || (inX && (l.y() == r.y() || l.y() == r.y() + r.height()));
    }

    @Test
    void routesEveryUnfixedEdgeOrthogonallyAndKeepsFixedOnes() {
        Graph g = new Graph();
        Cell a = node(g, 0, 0, 40, 30);
        Cell b = node(g, 200, 100, 40, 30);
        Edge e = g.createEdge(a, b);
        Edge fixed = g.createEdge(b, a);
        // These points touch neither node, so getting them back unchanged shows the router skipped
        // the fixed edge.
        List<Location> kept = List.of(new Location(1, 2), new Location(3, 2));
        fix(g, fixed, kept);
        new Router().route(g);
        List<Location> p = g.getPoints(e);
        assertTrue(onBorder(g.rectOf(a), p.get(0)));
        assertTrue(onBorder(g.rectOf(b), p.get(p.size() - 1)));
        // Each pair of consecutive points must share x or y, which makes every segment horizontal
        // or vertical.
        for (int i = 1; i < p.size(); i++) {
            assertTrue(p.get(i).x() == p.get(i - 1).x() || p.get(i).y() == p.get(i - 1).y());
        }
        assertEquals(kept, g.getPoints(fixed));
    }

    @Test
    void nodeCrossingWeightSendsTheRouteAroundANodeAndZeroChargesNothing() {
        Graph g = new Graph();
        Cell s = node(g, 0, 0, 40, 30);
        // m spans x 100..140 and y -10..40, squarely across the straight line between the nodes at
        // y 0..30.
        Cell m = node(g, 100, -10, 40, 50);
        Edge e = g.createEdge(s, node(g, 200, 0, 40, 30));
        Router router = new Router();
        router.route(g);
        assertFalse(crosses(g, e, g.rectOf(m)));
        // Routing the same graph again with the weight at zero must report a zero total and run
        // straight through m.
        router.settings().penalties().setNodeCrossingPenalty(0);
        Map<String, Double> totals = router.route(g);
        assertEquals(0.0, totals.get("punish node crossing"));
        assertTrue(crosses(g, e, g.rectOf(m)));
    }

    @Test
    void routeKeepsAwayFromAGroupNodeItDoesNotStartOrEndIn() {
        Graph g = new Graph();
        // The child (x 110..130, y -10..10) lies wholly inside the group (x 100..140, y -20..50),
        // so edge out starts inside it.
        Cell group = node(g, 100, -20, 40, 70);
        Cell child = node(g, 110, -10, 20, 20);
        NodeMap groups = Maps.createNodeMap();
        groups.set(group, true);
        g.addDataProvider(Filter.GROUP_KEY, groups);
        Edge e = g.createEdge(node(g, 0, 0, 40, 30), node(g, 200, 0, 40, 30));
        Edge out = g.createEdge(child, node(g, 300, -10, 40, 20));
        Router router = new Router();
        router.settings().penalties().setGroupNodeToEdgeDistancePenalty(1000);
        router.route(g);
        assertFalse(crosses(g, e, g.rectOf(group)));
        // An edge that starts inside the group may leave it.
        assertTrue(crosses(g, out, g.rectOf(group)));
    }

    @Test
    void nodeToEdgeDistanceIsNotChargedForNodesUnderAnotherEdgesLabel() {
        // Index 0 holds the charge without a label, index 1 the charge with one.
        double[] charged = new double[2];
        for (int withLabel = 0; withLabel < 2; withLabel++) {
            Graph g = new Graph();
            // near (y 35..65) sits just below the straight path at y 0..30, so the unfixed edge
            // passes close to it.
            Cell near = node(g, 100, 35, 40, 30);
            g.createEdge(node(g, 0, 0, 40, 30), node(g, 200, 0, 40, 30));
            Edge other = g.createEdge(near, node(g, 100, 200, 40, 30));
            fix(g, other, List.of());
            if (withLabel == 1) {
                EdgeMap labels = Maps.createEdgeMap();
                // The label rectangle (110..130, 40..50) lies inside near's rectangle.
                labels.set(other, new LabelLayout[] {new LabelLayout(new Rect(110, 40, 20, 10), 0)});
                g.addDataProvider(LabelLayout.KEY, labels);
            }
            charged[withLabel] = new Router().route(g).get("punish minimal node to edge distance");
        }
        assertTrue(charged[0] > 0);
        assertTrue(charged[1] < charged[0]);
    }

    @Test
    void endsKeepTheCornerDistance() {
        Graph g = new Graph();
        // s covers y 0..100 and t covers y 90..130; a corner distance of 10 keeps the start in
        // 10..90 and the end in 100..120.
        Cell s = node(g, 0, 0, 40, 100);
        Cell t = node(g, 200, 90, 40, 40);
        Edge e = g.createEdge(s, t);
        Router router = new Router();
        router.settings().setCornerDistance(10);
        router.route(g);
        List<Location> p = g.getPoints(e);
        assertTrue(p.get(0).y() >= 10 && p.get(0).y() <= 90);
        assertTrue(p.get(p.size() - 1).y() >= 100 && p.get(p.size() - 1).y() <= 120);
        router.settings().penalties().setMinCornerDistancePenalty(0);
        router.route(g);
        // With no charge for corners, the start lands at 95, the middle of the band 90..100 where
        // both nodes overlap in y.
        assertEquals(95, g.getPoints(e).get(0).y());
        router.settings().penalties().setMinCornerDistancePenalty(2.5);
        double charged = router.route(g).get("min node corner dist penalty");
        // The total is a whole multiple of the penalty; two violations would give 5.0.
        assertTrue(charged > 0 && charged % 2.5 == 0);
    }

    @Test
    void movingBackAcrossPartitionRowsIsChargedOnlyWithAGrid() {
        for (boolean grid : new boolean[] {true, false}) {
            Graph g = new Graph();
            // This tall node (x 100..120, y -60..100) blocks the straight path, so the route must
            // bend above or below it.
            node(g, 100, -60, 20, 160);
            Edge e = g.createEdge(node(g, 0, 0, 40, 40), node(g, 200, 0, 40, 40));
            if (grid) {
                // No column boundaries and one row boundary at y -10; with the grid every route
                // point must stay below that line.
                Partition rows = new Partition(new double[0], new double[] {-10});
                g.addDataProvider(Partition.KEY, graph -> rows);
            }
            double charged = new Router().route(g).get("punish reentering partition grid cells");
            assertEquals(grid, charged > 0);
            if (grid) {
                g.getPoints(e).forEach(l -> assertTrue(l.y() > -10));
            }
        }
    }

    @Test
    void searchThatOutlastsTheTimeLimitLeavesAPlainRoute() {
        Graph g = new Graph();
        node(g, 100, -10, 40, 50);
        Edge e = g.createEdge(node(g, 0, 0, 40, 30), node(g, 200, 0, 40, 30));
        Router router = new Router();
        // With no time allowed, the route is the straight line between the node centres, (20, 15)
        // and (220, 15), even though it runs through the middle node.
        router.settings().setTimeLimit(0);
        router.route(g);
        assertEquals(List.of(new Location(20, 15), new Location(220, 15)), g.getPoints(e));
    }

    @Test
    void routesOverlappingOthersAreRoutedAgainApartAndFixedOnesStay() {
        Graph g = new Graph();
        // Both nodes are 60 tall, so their facing sides leave room for several parallel routes
        // besides the fixed one at y 30.
        Cell s = node(g, 0, 0, 40, 60);
        Cell t = node(g, 200, 0, 40, 60);
        Edge first = g.createEdge(s, t);
        Edge second = g.createEdge(s, t);
        Edge fixed = g.createEdge(s, t);
        List<Location> line = List.of(new Location(40, 30), new Location(200, 30));
        fix(g, fixed, line);
        new Router().route(g);
        assertEquals(line, g.getPoints(fixed));
        double a = g.getPoints(first).get(0).y();
        double b = g.getPoints(second).get(0).y();
        // The two unfixed edges must start at different heights and leave the fixed line's height
        // free.
        assertTrue(a != b && a != 30 && b != 30);
    }
}
