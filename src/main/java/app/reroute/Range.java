/*
 * A closed range of positions from min to max, compared by value.
 */
package app.reroute;

class Range {
    private static final double EPSILON = 1e-6;

    private final double min;
    private final double max;

    Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }

    /** Both ends equal within 1e-6. */
    boolean matches(Range r) {
        return Math.abs(min - r.min) < EPSILON && Math.abs(max - r.max) < EPSILON;
    }

    boolean contains(Range r) {
        return min <= r.min + EPSILON && r.max - EPSILON <= max;
    }

    /** True when the ranges share more than eps and each reaches more than eps beyond the other. */
    boolean overlaps(Range r, double eps) {
        return Math.min(max, r.max) - Math.max(min, r.min) > eps && Math.abs(min - r.min) > eps && Math.abs(max - r.max) > eps;
    }

    static Range intersection(Range a, Range b) {
        return new Range(Math.max(a.min, b.min), Math.min(a.max, b.max));
    }

    public boolean equals(Object o) {
        return o instanceof Range && ((Range) o).min == min && ((Range) o).max == max;
    }

    public int hashCode() {
        return Double.hashCode(min) * 31 + Double.hashCode(max);
    }
}
