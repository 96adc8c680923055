/*
 * Gathers the sides of one cluster segment and, on commit, gives them one shared position: the
 * middle of the segment's range.
 */
package app.reroute;

import java.util.List;

class SideCollector {
    private final Range range;
    private final List sides;

    SideCollector(Range range, List sides) {
        this.range = range;
        this.sides = sides;
    }

    List getSides() {
        return sides;
    }

    void commit() {
        for (Object s : sides) {
            ((Side) s).setPosition((range.getMin() + range.getMax()) / 2);
        }
    }
}
