/*
 * Answers a value for a key, such as a node, an edge, a port or the graph itself.
 */
package app.base;

public interface DataProvider {
    Object get(Object key);
}
