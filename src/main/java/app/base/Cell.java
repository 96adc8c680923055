/*
 * A node of a Graph: it knows its graph and the edges that leave and enter it.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

public class Cell {
    final Object graph;
    final List<Edge> outs = new ArrayList<>();
    final List<Edge> ins = new ArrayList<>();

    public Cell(Object graph) {
        this.graph = graph;
    }

    public Object getGraph() {
        return graph;
    }

    public int inDegree() {
        return ins.size();
    }

    public EdgeCursor outEdges() {
        return new EdgeCursor(outs);
    }

    public EdgeCursor inEdges() {
        return new EdgeCursor(ins);
    }
}
