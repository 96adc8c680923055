/*
 * The shape of a routed EdgePath: one Side per straight run, by level, the Bends between them and
 * a Placement per path element after the start. points() turns the sides' positions into the
 * edge's points.
 */
package app.reroute;

import app.geom.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Assignment {
    /** The route's paths. */
    final EdgePath candidates;
    private final List<Side> sides = new ArrayList<>();
    private final List<Bend> bends = new ArrayList<>();
    private final Map<Path, Side> sideOf = new HashMap<>();

    /** path needs at least one hop. */
    Assignment(EdgePath path) {
        this.candidates = path;
        Side side = null;
        for (int i = 1; i < path.size(); i++) {
            Path p = path.get(i);
            Interval in = p.getInterval();
            Range range = new Range(in.lower(), in.upper());
            if (side == null || side.isHorizontal() != in.isHorizontal()) {
                Side next = new Side(p.direction(), sides.size(), range);
                if (side != null) {
                    bends.add(new Bend(side, next));
                }
                sides.add(next);
                side = next;
            } else {
                side.setRange(Range.intersection(side.getRange(), range));
            }
            sideOf.put(p, side);
        }
        side.leaf = true;
    }

    Side getSide(int level) {
        return sides.get(level);
    }

    int getDepth() {
        return sides.size();
    }

    List getBends() {
        return bends;
    }

    /** Null for the start element and for paths not in this assignment. */
    Placement getPlacement(Path p) {
        Side side = sideOf.get(p);
        if (side == null) {
            return null;
        }
        Interval in = p.getInterval();
        Range r = side.getRange();
        return new Placement(new Interval(r.getMin(), r.getMax(), in.position(), in.isHorizontal()));
    }

    /** From the first border crossed, through each bend, to the last border crossed. */
    List<Location> points() {
        List<Location> points = new ArrayList<>();
        points.add(at(sides.get(0), candidates.get(1).getInterval().position()));
        for (int i = 1; i < sides.size(); i++) {
            Side a = sides.get(i - 1);
            points.add(at(a, sides.get(i).getPosition()));
        }
        points.add(at(sides.get(sides.size() - 1), candidates.get(candidates.size() - 1).getInterval().position()));
        return points;
    }

    private static Location at(Side side, double along) {
        return side.isHorizontal() ? new Location(along, side.getPosition()) : new Location(side.getPosition(), along);
    }
}
