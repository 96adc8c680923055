/*
 * The labels of one edge, and the other edges' labels as its obstacles. A label of mode
 * LabelLayout.HIDDEN takes part only where includeHidden is true.
 */
package app.reroute;

import app.geom.Rect;
import app.layout.LabelLayout;

import java.util.ArrayList;
import java.util.List;

class Labels {
    private final List<LabelLayout> own;
    private final List<LabelLayout> obstacles;
    private final double distance;

    Labels(List<LabelLayout> own, List<LabelLayout> obstacles, double distance) {
        this.own = own;
        this.obstacles = obstacles;
        this.distance = distance;
    }

    List getAll(boolean includeHidden) {
        return filter(own, includeHidden);
    }

    List getObstacles(boolean includeHidden) {
        return filter(obstacles, includeHidden);
    }

    /** The label's box, grown by the minimum distance when grown is true. */
    Rect getBounds(LabelLayout label, boolean grown) {
        Rect r = label.bounds();
        double d = grown ? distance : 0;
        return new Rect(r.x() - d, r.y() - d, r.width() + 2 * d, r.height() + 2 * d);
    }

    /** The edge's labels that the hop from one vertex to the other passes within the interval. */
    List getBetween(Vertex from, Vertex to, Interval interval, boolean includeHidden) {
        Rect box = interval.isHorizontal()
                ? new Rect(Math.min(from.minX(), to.minX()), interval.lower(),
                        Math.max(from.maxX(), to.maxX()) - Math.min(from.minX(), to.minX()), interval.upper() - interval.lower())
                : new Rect(interval.lower(), Math.min(from.minY(), to.minY()),
                        interval.upper() - interval.lower(), Math.max(from.maxY(), to.maxY()) - Math.min(from.minY(), to.minY()));
        List result = new ArrayList();
        for (LabelLayout label : (List<LabelLayout>) getAll(includeHidden)) {
            if (getBounds(label, false).intersects(box)) {
                result.add(label);
            }
        }
        return result;
    }

    private static List filter(List<LabelLayout> labels, boolean includeHidden) {
        List result = new ArrayList();
        for (LabelLayout label : labels) {
            if (includeHidden || label.getMode() != LabelLayout.HIDDEN) {
                result.add(label);
            }
        }
        return result;
    }
}
