/*
 * One round of the router: its edges, the edge being routed with its source and target areas, the
 * node listeners, this round's results and those of all rounds.
 */
package app.reroute;

import app.base.Edge;
import app.base.EdgeCursor;

import java.util.ArrayList;
import java.util.List;

class LayoutContext {
    private final Settings settings;
    private final List<Edge> edges;
    private final Placements result;
    private final Placements currentResult = new Placements();
    private final List<NodeListener> listeners = new ArrayList<>();
    private Edge edge;
    private Area sourceArea;
    private Area targetArea;

    LayoutContext(Settings settings, List<Edge> edges, Placements result) {
        this.settings = settings;
        this.edges = edges;
        this.result = result;
    }

    void setEdge(Edge edge, Area sourceArea, Area targetArea) {
        this.edge = edge;
        this.sourceArea = sourceArea;
        this.targetArea = targetArea;
    }

    /** Stores the edge's route in this round's results and in those of all rounds. */
    void store(Edge edge, EdgePath path, Assignment assignment) {
        for (Placements p : new Placements[] {result, currentResult}) {
            p.putPath(edge, path);
            p.put(edge, assignment);
        }
    }

    Edge edge() {
        return edge;
    }

    Settings settings() {
        return settings;
    }

    Area sourceArea() {
        return sourceArea;
    }

    Area targetArea() {
        return targetArea;
    }

    boolean isSource(Vertex v) {
        return sourceArea.vertices.contains(v);
    }

    boolean isTarget(Vertex v) {
        return targetArea.vertices.contains(v);
    }

    Vertex source(int i) {
        return sourceArea.vertices.get(i);
    }

    Vertex target(int i) {
        return targetArea.vertices.get(i);
    }

    int sourceCount() {
        return sourceArea.vertices.size();
    }

    List<NodeListener> listeners() {
        return listeners;
    }

    EdgeCursor getEdges() {
        return new EdgeCursor(edges);
    }

    Placements getResult() {
        return result;
    }

    Placements getCurrentResult() {
        return currentResult;
    }
}
