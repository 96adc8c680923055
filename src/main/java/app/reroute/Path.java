/*
 * One step of a route: the vertex it reaches, the path it came from, the interval of the border it
 * crossed, the direction of that hop and the cost so far. The search closes a path by marking it
 * finished.
 */
package app.reroute;

import app.layout.Dock;

class Path {
    private final Vertex vertex;
    private Path parent;
    private Interval interval;
    private Dock direction;
    private double cost;
    private boolean finished;

    /** A start path at v, with no hop yet. */
    Path(Vertex v) {
        this.vertex = v;
    }

    /** A copy of other. */
    Path(Path other) {
        this.vertex = other.vertex;
        this.parent = other.parent;
        this.interval = other.interval;
        this.direction = other.direction;
        this.cost = other.cost;
        this.finished = other.finished;
    }

    Vertex vertex() {
        return vertex;
    }

    Path parent() {
        return parent;
    }

    void setParent(Path parent) {
        this.parent = parent;
    }

    Interval getInterval() {
        return interval;
    }

    void setInterval(Interval interval) {
        this.interval = interval;
    }

    Dock direction() {
        return direction;
    }

    void setDirection(Dock direction) {
        this.direction = direction;
    }

    double getCost() {
        return cost;
    }

    void setCost(double cost) {
        this.cost = cost;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    boolean inGroup() {
        return vertex.inGroup;
    }
}
