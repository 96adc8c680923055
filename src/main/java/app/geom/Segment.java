/*
 * A line segment between two points.
 */
package app.geom;

public final class Segment {
    private final Location start;
    private final Location end;

    public Segment(Location start, Location end) {
        this.start = start;
        this.end = end;
    }

    public Location start() {
        return start;
    }

    public Location end() {
        return end;
    }

    public Rect bounds() {
        return new Rect(Math.min(start.x(), end.x()), Math.min(start.y(), end.y()),
                Math.abs(end.x() - start.x()), Math.abs(end.y() - start.y()));
    }

    /** True when the segment passes through the interior of r. */
    public boolean intersects(Rect r) {
        // Liang-Barsky clipping against the open rectangle.
        double dx = end.x() - start.x();
        double dy = end.y() - start.y();
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {start.x() - r.x(), r.x() + r.width() - start.x(), start.y() - r.y(), r.y() + r.height() - start.y()};
        double t0 = 0;
        double t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] <= 0) {
                    return false;
                }
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
            }
        }
        return t0 < t1 || (t0 == t1 && dx == 0 && dy == 0);
    }

    /**
     * The point where s and t cross inside both, or null when they do not meet, only touch at an
     * end or run along one line.
     */
    public static Location intersection(Segment s, Segment t) {
        double rx = s.end.x() - s.start.x();
        double ry = s.end.y() - s.start.y();
        double sx = t.end.x() - t.start.x();
        double sy = t.end.y() - t.start.y();
        double d = rx * sy - ry * sx;
        if (d == 0) {
            return null;
        }
        double qx = t.start.x() - s.start.x();
        double qy = t.start.y() - s.start.y();
        double u = (qx * sy - qy * sx) / d;
        double v = (qx * ry - qy * rx) / d;
        if (u <= 0 || u >= 1 || v <= 0 || v >= 1) {
            return null;
        }
        return new Location(s.start.x() + u * rx, s.start.y() + u * ry);
    }
}
