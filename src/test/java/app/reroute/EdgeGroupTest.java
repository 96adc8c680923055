/*
 * Tests how Router handles edges that share a source or target group id. The groups helper
 * installs an EdgeMap that gives each listed edge the same id. Each test routes a small graph, and
 * some install a LabelLayout.KEY provider that is read while routing runs; it records the graph's
 * mid-route state and returns null, which means no labels. The first test checks that
 * target-grouped edges are reversed, with their providers swapped, during routing and then
 * restored. The others check that source-grouped edges share a start point and first bend line,
 * and share one Range object.
 */
package app.reroute;

import static app.reroute.RouterTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeMap;
import app.geom.Location;
import app.layout.Graph;
import app.layout.LabelLayout;
import app.util.Maps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EdgeGroupTest {
    /**
     * Gives every listed edge the same id under key, which groups them. The map is returned so
     * that a test can add other ids.
     */
    static EdgeMap groups(Graph g, Object key, Edge... edges) {
        EdgeMap ids = Maps.createEdgeMap();
        for (Edge e : edges) {
            ids.set(e, "id");
        }
        g.addDataProvider(key, ids);
        return ids;
    }

    @Test
    void targetGroupedEdgesAreReversedWhileRoutingAndEverythingIsRestored() {
        Graph g = new Graph();
        Cell t = node(g, 300, 0, 40, 40);
        Cell u = node(g, 0, -60, 40, 30);
        Edge ut = g.createEdge(u, t);
        Edge vt = g.createEdge(node(g, 0, 60, 40, 30), t);
        Edge lone = g.createEdge(node(g, 100, 150, 40, 30), t);
        EdgeMap targetIds = groups(g, Router.TARGET_GROUP_KEY, ut, vt);
        // lone gets a different id, so it is not grouped with ut and vt.
        targetIds.set(lone, "other");
        EdgeMap descriptors = Maps.createEdgeMap();
        g.addDataProvider(Router.EDGE_DESCRIPTOR_KEY, descriptors);
        List<Object> seen = new ArrayList<>();
        // Records ut's source, ut's source group id and lone's entry under Flags.EDGE_GROUP_KEY at
        // the moment labels are read.
        g.addDataProvider(LabelLayout.KEY, e -> {
            seen.add(ut.source());
            seen.add(g.getDataProvider(Router.SOURCE_GROUP_KEY).get(ut));
            seen.add(g.getDataProvider(Flags.EDGE_GROUP_KEY).get(lone));
            return null;
        });
        new Router().route(g);
        // Mid-route, ut starts at t and its target group id reads as a source group id, so it has
        // been reversed. lone, alone in its group, has no edge group entry.
        assertEquals(List.of(t, "id"), seen.subList(0, 2));
        assertNull(seen.get(2));
        // After routing, ut points from u again and its points run from u's border to t's.
        assertSame(u, ut.source());
        List<Location> p = g.getPoints(ut);
        assertTrue(RouterTest.onBorder(g.rectOf(u), p.get(0)) && RouterTest.onBorder(g.rectOf(t), p.get(p.size() - 1)));
        // The original providers are back and the temporary keys are removed.
        assertSame(targetIds, g.getDataProvider(Router.TARGET_GROUP_KEY));
        assertSame(descriptors, g.getDataProvider(Router.EDGE_DESCRIPTOR_KEY));
        for (Object key : new Object[] {Router.SOURCE_GROUP_KEY, Router.SOURCE_DESCRIPTOR_KEY, Flags.EDGE_GROUP_KEY}) {
            assertNull(g.getDataProvider(key));
        }
    }

    @Test
    void bundledEdgesStartOnOneLine() {
        Graph g = new Graph();
        Cell s = node(g, 0, 0, 40, 30);
        Edge sx = g.createEdge(s, node(g, 150, 50, 40, 40));
        Edge sy = g.createEdge(s, node(g, 240, 10, 40, 30));
        groups(g, Router.SOURCE_GROUP_KEY, sx, sy);
        new Router().route(g);
        // The starts coincide and the first bends share a y coordinate.
        assertEquals(g.getPoints(sx).get(1).y(), g.getPoints(sy).get(1).y());
        assertEquals(g.getPoints(sx).get(0), g.getPoints(sy).get(0));
    }

    @Test
    void groupedEdgesAgreeingInSideAndOffsetShareOneRange() {
        Graph g = new Graph();
        Cell s = node(g, 0, 0, 40, 60);
        Edge sx = g.createEdge(s, node(g, 200, 0, 40, 40));
        Edge sy = g.createEdge(s, node(g, 200, 150, 40, 40));
        Edge later = g.createEdge(node(g, 0, 300, 40, 40), node(g, 200, 300, 40, 40));
        groups(g, Router.SOURCE_GROUP_KEY, sx, sy);
        List<Range[]> ranges = new ArrayList<>();
        g.addDataProvider(LabelLayout.KEY, e -> {
            DataProvider placements = g.getDataProvider(Flags.PLACEMENTS_KEY);
            // The ranges are captured only at the call for later, the edge created last, and only
            // once sy has a placement.
            if (e == later && placements.get(sy) != null) {
                ranges.add(new Range[] {((Assignment) placements.get(sx)).getSide(0).getRange(), ((Assignment) placements.get(sy)).getSide(0).getRange()});
            }
            return null;
        });
        new Router().route(g);
        assertFalse(ranges.isEmpty());
        // The same Range object, not just equal bounds, because sx and sy agree in side and
        // offset.
        assertSame(ranges.get(0)[0], ranges.get(0)[1]);
    }
}
