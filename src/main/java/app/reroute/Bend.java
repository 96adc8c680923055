/*
 * Where an Assignment turns from one Side to the next.
 */
package app.reroute;

class Bend {
    private final Side source;
    private final Side target;
    /** The collectors that placed the sides at either end, for bends on a cluster's level. */
    private SideCollector sourceCollector;
    private SideCollector targetCollector;

    Bend(Side source, Side target) {
        this.source = source;
        this.target = target;
    }

    Side getSource() {
        return source;
    }

    Side getTarget() {
        return target;
    }

    void attachSource(SideCollector sc) {
        sourceCollector = sc;
    }

    void attachTarget(SideCollector sc) {
        targetCollector = sc;
    }

    int getSourceLevel() {
        return source.level;
    }

    int getTargetLevel() {
        return target.level;
    }
}
