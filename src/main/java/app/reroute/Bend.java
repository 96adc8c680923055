/*
 * Where an Assignment turns from one Side to the next.
 */
package app.reroute;

class Bend {
    private final Side source;
    private final Side target;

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

    int getSourceLevel() {
        return source.level;
    }

    int getTargetLevel() {
        return target.level;
    }
}
