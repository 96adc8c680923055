/*
 * Callback that receives each change as a ChangeEvent through onChange.
 */
package graph;

public interface Listener {
    void onChange(ChangeEvent change);
}
