/*
 * One edge group: the edges that carry one group id at one node, at their source end or (atTarget)
 * their target end. Buckets are equal when node, id and end are; they keep the group's paths,
 * which its next edges may start from.
 */
package app.reroute;

import app.base.Cell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

class Bucket {
    private final Cell node;
    private final Object id;
    private final boolean atTarget;
    private final List edges = new ArrayList();
    private final List<Path> paths = new ArrayList<>();
    private final Set<Path> own = new HashSet<>();
    private boolean initialized;
    private double maxCost;

    Bucket(Cell node, Object id, boolean atTarget) {
        this.node = node;
        this.id = id;
        this.atTarget = atTarget;
    }

    static List getEdges(Bucket b) {
        return b.edges;
    }

    static boolean isInitialized(Bucket b) {
        return b.initialized;
    }

    static void setInitialized(Bucket b, boolean initialized) {
        b.initialized = initialized;
    }

    /** The longest end segment the group's edges want. */
    static void setMaxCost(Bucket b, double maxCost) {
        b.maxCost = maxCost;
    }

    static List getPaths(Bucket b) {
        return b.paths;
    }

    static Set getOwnPaths(Bucket b) {
        return b.own;
    }

    void addPath(Path path) {
        if (own.add(path)) {
            paths.add(path);
        }
    }

    void removePath(Path path) {
        own.remove(path);
        paths.remove(path);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Bucket)) {
            return false;
        }
        Bucket b = (Bucket) o;
        return node == b.node && atTarget == b.atTarget && Objects.equals(id, b.id);
    }

    public int hashCode() {
        return Objects.hash(node, id, atTarget);
    }
}
