/*
 * Adds candidate intervals for a hop from path to next, besides the border between them.
 */
package app.reroute;

import java.util.List;

interface NodeListener {
    void generate(Path path, Vertex next, Interval border, List intervals, LayoutContext ctx);
}
