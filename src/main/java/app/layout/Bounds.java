/*
 * A bounds object of an edge, stored per edge by a PortOwner; instances are told apart by
 * identity.
 */
package app.layout;

public class Bounds {
}
