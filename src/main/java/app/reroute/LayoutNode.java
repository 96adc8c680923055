/*
 * A node placed on a level.
 */
package app.reroute;

class LayoutNode {
    int level;
}
