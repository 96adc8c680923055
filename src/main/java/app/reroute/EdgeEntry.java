/*
 * Holds an edge, an array of b.c.D values and an index, set once by the private constructor and
 * read through static accessors.
 */
package app.reroute;

class EdgeEntry {
    private final b.j.M edge;
    private final b.c.D[] points;
    private final int index;

    private EdgeEntry(b.j.M edge, b.c.D[] points, int index) {
        this.edge = edge;
        this.points = points;
        this.index = index;
    }

    static b.j.M getEdge(EdgeEntry e) {
        return e.edge;
    }

    static b.c.D[] getPoints(EdgeEntry e) {
        return e.points;
    }

    static int getIndex(EdgeEntry e) {
        return e.index;
    }

}
