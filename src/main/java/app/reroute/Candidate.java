/*
 * A grouped edge as LabelPlacer sees it: per straight segment of its route, the segment, its
 * side's direction, its offset (the side's position) and its range, from the edge's assignment.
 */
package app.reroute;

import app.base.Edge;
import app.geom.Location;
import app.layout.Dock;
import app.layout.Graph;

import java.util.List;

class Candidate {
    final Edge link;
    private final Assignment assignment;
    final app.geom.Segment[] segments;
    final Dock[] sides;
    final double[] offsets;
    final Range[] ranges;

    /** link needs an assignment, which Flags.isRoutable tells. */
    Candidate(Edge link, Graph graph) {
        this.link = link;
        this.assignment = (Assignment) graph.getDataProvider(Flags.PLACEMENTS_KEY).get(link);
        int n = assignment.getDepth();
        List<Location> points = assignment.points();
        segments = new app.geom.Segment[n];
        sides = new Dock[n];
        offsets = new double[n];
        ranges = new Range[n];
        for (int i = 0; i < n; i++) {
            Side side = assignment.getSide(i);
            segments[i] = new app.geom.Segment(points.get(i), points.get(i + 1));
            sides[i] = side.dock();
            offsets[i] = side.getPosition();
            ranges[i] = side.getRange();
        }
    }

    boolean hasRange(int index) {
        return ranges[index] != null;
    }

    /** A new assignment of the same route whose sides take the candidate's ranges. */
    static Assignment createAssignment(Candidate c, Routing routing) {
        Assignment a = new Assignment(c.assignment.candidates);
        for (int i = 0; i < c.ranges.length; i++) {
            a.getSide(i).setRange(c.ranges[i]);
        }
        return a;
    }
}
