/*
 * Value carrier for edge Bounds; ObjectBinding implements it and GraphModel.edgePortInfo returns
 * it.
 */
package graph;

public interface Valued2 {
    Object getValue();
}
