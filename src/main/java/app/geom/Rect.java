/*
 * An axis-parallel rectangle.
 */
package app.geom;

/**
 * An immutable axis-parallel box given by its top left corner, width and height, with a strict
 * overlap test and an inclusive containment test.
 */
public final class Rect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public Rect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double width() {
        return width;
    }

    public double height() {
        return height;
    }

    /** True when the interiors overlap; rectangles that only touch do not intersect. */
    public boolean intersects(Rect r) {
        // Every side is compared strictly: (0, 0, 10, 10) and (10, 0, 5, 5) share only the line x
        // = 10, so the result is false.
        return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
    }

    public boolean contains(Rect r) {
        // Edges may coincide, so every rectangle contains itself.
        return x <= r.x && y <= r.y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    public String toString() {
        return "[" + x + ", " + y + ", " + width + " x " + height + "]";
    }
}
