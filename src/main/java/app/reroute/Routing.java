/*
 * What one route call works on: the graph, its decomposition and the edges' labels.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.layout.Graph;
import app.layout.LabelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The labels map caches one Labels per edge, built by the first getLabels call for that edge;
 * later calls return the cached object, so label changes made in the graph afterwards are not
 * picked up.
 */
class Routing {
    private final Graph graph;
    private final Decomposition decomposition;
    private final double minimumDistance;
    private final Map<Edge, Labels> labels = new HashMap<>();

    Routing(Graph graph, Decomposition decomposition, double minimumDistance) {
        this.graph = graph;
        this.decomposition = decomposition;
        this.minimumDistance = minimumDistance;
    }

    Graph model() {
        return graph;
    }

    Decomposition decomposition() {
        return decomposition;
    }

    /** The edge's labels, with every other edge's labels as obstacles. */
    Labels getLabels(Edge edge) {
        // On a cache miss every edge of the graph is scanned once; with three edges each holding
        // one label, the first edge's Labels gets its own one label and the other two as
        // obstacles.
        return labels.computeIfAbsent(edge, e -> {
            List<LabelLayout> obstacles = new ArrayList<>();
            for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
                // Identity comparison skips only the edge itself.
                if (c.edge() != e) {
                    obstacles.addAll(labelsOf(c.edge()));
                }
            }
            return new Labels(labelsOf(e), obstacles, minimumDistance);
        });
    }

    private List<LabelLayout> labelsOf(Edge edge) {
        DataProvider provider = graph.getDataProvider(LabelLayout.KEY);
        // No provider or no array for the edge yields an empty list; otherwise the list is a
        // fixed-size view over the provider's array.
        LabelLayout[] all = provider == null ? null : (LabelLayout[]) provider.get(edge);
        return all == null ? new ArrayList<>() : Arrays.asList(all);
    }
}
