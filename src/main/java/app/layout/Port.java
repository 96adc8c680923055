/*
 * A port of a node: its offset from the node's centre, its size (the descriptor) and the model
 * that places it.
 */
package app.layout;

import app.geom.Location;
import app.geom.Rect;
import app.geom.Size;

public interface Port {
    /** The port's box around its offset. */
    Rect getRect();

    /** The live offset from the node's centre. */
    Location getOffset();

    Size getDescriptor();

    PortModel getModel();

    void setParameter(Object parameter);
}
