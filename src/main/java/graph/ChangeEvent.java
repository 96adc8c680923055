/*
 * A change that a Listener receives; its source is what changed.
 */
package graph;

import java.util.EventObject;

public class ChangeEvent extends EventObject {
    public ChangeEvent(Object source) {
        super(source);
    }
}
