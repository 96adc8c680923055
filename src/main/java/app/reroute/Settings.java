/*
 * The router's settings: penalty weights, distances, the time limit and which edges are fixed.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;
import app.layout.Graph;

public class Settings {
    private final Penalties penalties = new Penalties();
    private double spacing = 10;
    private double minimumDistance = 5;
    private double cornerDistance = 5;
    private long timeLimit = 10000;

    public Penalties penalties() {
        return penalties;
    }

    /** How far the decomposition keeps its cells from the node bounds. */
    public double spacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    /** How far edges keep from nodes. */
    public double minimumDistance() {
        return minimumDistance;
    }

    public void setMinimumDistance(double minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    /** How far an edge's ends keep from the corners of their nodes. */
    public double cornerDistance() {
        return cornerDistance;
    }

    public void setCornerDistance(double cornerDistance) {
        this.cornerDistance = cornerDistance;
    }

    /** Milliseconds after which a search gives up and the edge gets a plain route. */
    public long timeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    /** True for an edge the graph marks with Boolean.TRUE under Router.FIXED_KEY. */
    public boolean isFixed(Edge edge, Graph graph) {
        DataProvider fixed = graph.getDataProvider(Router.FIXED_KEY);
        return fixed != null && Boolean.TRUE.equals(fixed.get(edge));
    }
}
