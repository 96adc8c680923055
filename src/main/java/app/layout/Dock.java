/*
 * A side of a box.
 */
package app.layout;

public enum Dock {
    TOP, BOTTOM, LEFT, RIGHT
}
