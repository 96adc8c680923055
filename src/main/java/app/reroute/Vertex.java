/*
 * One rectangle of the decomposition of the plane, with its place in the decomposition's grid and
 * the Attribute values stored on it.
 */
package app.reroute;

class Vertex {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;
    final int column;
    final int row;
    /** True when a group node holds the vertex. */
    boolean inGroup;
    private final Object[] data = new Object[Attribute.values().length];

    Vertex(double minX, double minY, double maxX, double maxY, int column, int row) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.column = column;
        this.row = row;
    }

    Object get(Attribute attribute) {
        return data[attribute.ordinal()];
    }

    void set(Attribute attribute, Object value) {
        data[attribute.ordinal()] = value;
    }

    double minX() {
        return minX;
    }

    double minY() {
        return minY;
    }

    double maxX() {
        return maxX;
    }

    double maxY() {
        return maxY;
    }
}
