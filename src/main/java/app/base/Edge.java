/*
 * A directed edge between two Cells of one graph; reverse swaps its ends.
 */
package app.base;

public class Edge {
    private final Object graph;
    private Cell source;
    private Cell target;

    public Edge(Object graph, Cell source, Cell target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
        source.outs.add(this);
        target.ins.add(this);
    }

    public Cell source() {
        return source;
    }

    public Cell target() {
        return target;
    }

    public Object getGraph() {
        return graph;
    }

    /** Swaps source and target, and moves the edge between the ends' in and out lists. */
    public void reverse() {
        source.outs.remove(this);
        target.ins.remove(this);
        Cell s = source;
        source = target;
        target = s;
        source.outs.add(this);
        target.ins.add(this);
    }
}
