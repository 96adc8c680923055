/*
 * One straight run of an Assignment: its direction, its level (the run's index), the Range of
 * positions free to it across the run and the position it takes.
 */
package app.reroute;

import app.layout.Dock;

class Side {
    private final Dock dock;
    final int level;
    private Range range;
    private double position;
    /** True for the last side of its assignment. */
    boolean leaf;
    /** The cluster segment's collector that placed this side, if one did. */
    private SideCollector collector;

    Side(Dock dock, int level, Range range) {
        this.dock = dock;
        this.level = level;
        setRange(range);
    }

    boolean isLeaf() {
        return leaf;
    }

    void register(SideCollector sc) {
        collector = sc;
    }

    Dock dock() {
        return dock;
    }

    boolean isHorizontal() {
        return dock == Dock.LEFT || dock == Dock.RIGHT;
    }

    Range getRange() {
        return range;
    }

    /** Also moves the position to the middle of the range. */
    void setRange(Range range) {
        this.range = range;
        this.position = (range.getMin() + range.getMax()) / 2;
    }

    double getPosition() {
        return position;
    }

    void setPosition(double position) {
        this.position = position;
    }
}
