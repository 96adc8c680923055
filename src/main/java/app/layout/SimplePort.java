/*
 * A Port that holds its offset, size, model and the model's parameter.
 */
package app.layout;

import app.geom.Location;
import app.geom.Rect;
import app.geom.Size;

public class SimplePort implements Port {
    private Location offset = new Location(0, 0);
    private Size descriptor = new Size(0, 0);
    private PortModel model = new PortModel();
    private Object parameter;

    public Rect getRect() {
        return new Rect(offset.x() - descriptor.width / 2, offset.y() - descriptor.height / 2, descriptor.width, descriptor.height);
    }

    public Location getOffset() {
        return offset;
    }

    /** Stores a copy, so the port does not share its offset with another one. */
    public void setOffset(Location offset) {
        this.offset = offset.copy();
    }

    public Size getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(Size descriptor) {
        this.descriptor = descriptor;
    }

    public PortModel getModel() {
        return model;
    }

    public void setModel(PortModel model) {
        this.model = model;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }
}
