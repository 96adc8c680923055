/*
 * A segment of a Cluster: assignments whose sides at the cluster's level can share positions
 * within range. Its cost, set by prepare, is lower the more sides it brings together.
 */
package app.reroute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Segment {
    final List assignments = new ArrayList();
    final Range range;
    private double cost;

    Segment(Cluster cluster, Assignment assignment) {
        this.range = assignment.getSide(cluster.level).getRange();
        add(assignment);
    }

    /** The segment of the overlap of two segments, holding the assignments of both. */
    Segment(Cluster cluster, Segment a, Segment b, Range intersection) {
        this.range = intersection;
        addAssignments(a.assignments);
        addAssignments(b.assignments);
    }

    static void prepare(Segment s) {
        s.cost = -s.assignments.size();
    }

    void add(Assignment a) {
        if (!assignments.contains(a)) {
            assignments.add(a);
        }
    }

    void addAssignments(Collection all) {
        for (Object a : all) {
            add((Assignment) a);
        }
    }

    void absorb(Segment other) {
        addAssignments(other.assignments);
    }

    double getCost() {
        return cost;
    }

    boolean isCoveredBy(Collection all) {
        return all.containsAll(assignments);
    }
}
