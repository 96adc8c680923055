/*
 * A mutable point.
 */
package app.geom;

/**
 * A mutable point whose equals and hashCode compare exact coordinates, so a Location stored as a
 * map key must not be moved while stored; copy() gives an independent point.
 */
public final class Location {
    private double x;
    private double y;

    public Location(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public void moveBy(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Copies the coordinates, so this point does not share l.
     */
    public void setTo(Location l) {
        x = l.x;
        y = l.y;
    }

    public Location copy() {
        return new Location(x, y);
    }

    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y;
    }

    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
