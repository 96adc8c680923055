/*
 * How long an edge wants its first and last segments; the graph may give one per edge under
 * Router.EDGE_DESCRIPTOR_KEY.
 */
package app.reroute;

public class EdgeDescriptor {
    private final double firstSegmentLength;
    private final double lastSegmentLength;

    public EdgeDescriptor(double firstSegmentLength, double lastSegmentLength) {
        this.firstSegmentLength = firstSegmentLength;
        this.lastSegmentLength = lastSegmentLength;
    }

    public double getFirstSegmentLength() {
        return firstSegmentLength;
    }

    public double getLastSegmentLength() {
        return lastSegmentLength;
    }
}
