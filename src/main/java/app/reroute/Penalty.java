/*
 * A stage of the router. Its hooks run in this order: setup once per route call; per round
 * initializeEdges, then per edge init, the search (start paths from collect, scored with cost;
 * each hop scored with apply) and detach; then release; reset at the end of the call. The base
 * apply asks penalize per interval; record and report add to the router's per-name totals.
 */
package app.reroute;

import java.util.List;

abstract class Penalty {
    private Setup setup;
    private LayoutContext context;

    protected void reset() {
        setup = null;
        context = null;
    }

    protected void setup(Setup setup) {
        this.setup = setup;
    }

    protected void initializeEdges(LayoutContext ctx) {
        context = ctx;
    }

    protected void init(LayoutContext ctx) {
        context = ctx;
    }

    protected void detach(LayoutContext ctx) {
    }

    protected void release(LayoutContext ctx) {
    }

    /** The cost of a start path. */
    protected double cost(Path path) {
        return 0;
    }

    /** Writes into penalties, per interval, what the hop from path to next through it costs. */
    void apply(Path path, Vertex next, Interval[] intervals, Bend[] bends, double[] penalties, double[] costs) {
        for (int i = 0; i < intervals.length; i++) {
            penalties[i] = penalize(path, next, intervals[i], bends[i], costs[i]);
        }
    }

    protected double penalize(Path path, Vertex next, Interval interval, Bend bend, double current) {
        return 0;
    }

    /** Adds start paths to paths. */
    protected void collect(List paths) {
    }

    void record(String name, double amount, boolean replace) {
        setup.getRouter().record(name, amount, replace);
    }

    void report(String name, double amount, boolean replace) {
        record(name, amount, replace);
    }

    Setup getSetup() {
        return setup;
    }

    Routing context() {
        return setup.routing();
    }

    LayoutContext layoutContext() {
        return context;
    }
}
