/*
 * Per-node record: its node, index, value, target node and a byte kind from the constants below.
 */
package graph;

import app.base.Cell;

public interface NodeInfo {
    byte KIND_ROOT = 0;
    byte KIND_LEFT = 1;
    byte KIND_RIGHT = 2;
    byte KIND_CENTER = 3;
    byte KIND_NONE = 4;

    Cell getNode();

    int getIndex();

    byte getKind();

    Object getValue();

    Cell getTarget();
}
