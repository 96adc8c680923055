/*
 * Value carrier for node ports; BoxBinding implements it and GraphModel.portInfo returns it.
 */
package graph;

public interface Valued {
    Object getValue();
}
