/*
 * The routes of a round or of all rounds: each edge's EdgePath and Assignment. As a DataProvider
 * it answers an edge's Assignment.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;

import java.util.HashMap;
import java.util.Map;

class Placements implements DataProvider {
    private final Map<Edge, EdgePath> paths = new HashMap<>();
    private final Map<Edge, Assignment> assignments = new HashMap<>();

    EdgePath getPath(Edge edge) {
        return paths.get(edge);
    }

    void putPath(Edge edge, EdgePath path) {
        paths.put(edge, path);
    }

    Assignment getAssignment(EdgePath path) {
        return assignments.get(path.edge);
    }

    Assignment getEdgeAssignment(Edge edge) {
        return assignments.get(edge);
    }

    /** The edge's assignment. */
    public Object get(Object edge) {
        return assignments.get(edge);
    }

    void put(Edge edge, Assignment assignment) {
        assignments.put(edge, assignment);
    }
}
