/*
 * Places a port on a node by its relative position: the parameter holds the port's offset from
 * the node's centre as fractions of the node's width and height, clamped to the node.
 */
package app.layout;

import app.geom.Location;
import app.geom.Rect;

public class PortModel {
    /** The parameter for a port at the absolute location pos on the node with the given bounds. */
    public Object getParameter(Location pos, Rect node) {
        return new double[] {
            fraction(pos.x() - (node.x() + node.width() * 0.5), node.width()),
            fraction(pos.y() - (node.y() + node.height() * 0.5), node.height())
        };
    }

    /** Writes the offset from the node's centre that the parameter gives into out. */
    public Location getLocation(Location out, Rect node, Object parameter) {
        double[] f = (double[]) parameter;
        out.setTo(new Location(f[0] * node.width(), f[1] * node.height()));
        return out;
    }

    private static double fraction(double offset, double size) {
        return size <= 0 ? 0 : Math.max(-0.5, Math.min(0.5, offset / size));
    }
}
