/*
 * Per-edge record: its edge, a value and a byte kind; GraphModel creates these records with kind
 * 0.
 */
package graph;

import app.base.Edge;

public interface EdgeInfo {
    byte KIND_A = 0;
    byte KIND_B = 1;
    byte KIND_C = 2;
    byte KIND_D = 3;

    Object getValue();

    byte getKind();

    Edge getEdge();
}
