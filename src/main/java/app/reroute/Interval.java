/*
 * Where a hop may cross a border: from lower to upper along a border at position. A horizontal
 * interval belongs to a horizontal hop, so it lies on a vertical border at x = position and spans
 * y; a vertical one lies on a horizontal border at y = position and spans x.
 */
package app.reroute;

class Interval {
    private static final double EPSILON = 1e-6;

    private final double lower;
    private final double upper;
    private final double position;
    private final boolean horizontal;

    Interval(double lower, double upper, double position, boolean horizontal) {
        this.lower = lower;
        this.upper = upper;
        this.position = position;
        this.horizontal = horizontal;
    }

    double lower() {
        return lower;
    }

    double upper() {
        return upper;
    }

    double position() {
        return position;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    boolean hasSameBounds(Interval other) {
        return Math.abs(lower - other.lower) < EPSILON && Math.abs(upper - other.upper) < EPSILON;
    }
}
