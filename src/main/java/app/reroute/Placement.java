/*
 * Where one path element of an Assignment may cross its border: the element's interval narrowed
 * to its side's range.
 */
package app.reroute;

class Placement {
    private final Interval interval;

    Placement(Interval interval) {
        this.interval = interval;
    }

    Interval getInterval() {
        return interval;
    }
}
