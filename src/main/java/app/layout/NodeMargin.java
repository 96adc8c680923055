/*
 * Room a node keeps free around it, read from the graph's data under KEY; none when unset.
 */
package app.layout;

import app.base.Cell;
import app.base.DataProvider;
import app.geom.Insets;

public class NodeMargin extends Insets {
    public static final Object KEY = "layout.NODE_MARGIN";
    private static final NodeMargin NONE = new NodeMargin(0, 0, 0, 0);

    public NodeMargin(double top, double left, double bottom, double right) {
        super(top, left, bottom, right);
    }

    public static NodeMargin of(Graph graph, Cell node) {
        DataProvider margins = graph.getDataProvider(KEY);
        Object margin = margins == null ? null : margins.get(node);
        return margin == null ? NONE : (NodeMargin) margin;
    }
}
