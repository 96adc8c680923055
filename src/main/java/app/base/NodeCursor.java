/*
 * Cursor over nodes.
 */
package app.base;

import java.util.List;

public class NodeCursor extends Cursor {
    /**
     * Cursor copies the list, so later changes to nodes leave this walk unchanged.
     */
    public NodeCursor(List<?> nodes) {
        super(nodes);
    }

    /**
     * Casts the current element, so call it only while ok() holds.
     */
    public Cell node() {
        return (Cell) current();
    }
}
