/*
 * Gathers the sides of one cluster segment and, on commit, gives them one shared position: the
 * middle of the part of the segment's range that all their ranges hold.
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
        Range common = range;
        for (Object s : sides) {
            common = Range.intersection(common, ((Side) s).getRange());
        }
        for (Object s : sides) {
            ((Side) s).setPosition((common.getMin() + common.getMax()) / 2);
        }
    }
}
