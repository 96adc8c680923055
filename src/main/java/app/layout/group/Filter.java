/*
 * Answers group questions from the graph's data: GROUP_KEY tells which nodes are group nodes,
 * PARENT_KEY gives the group node that holds a node.
 */
package app.layout.group;

import app.base.Cell;
import app.base.DataProvider;
import app.layout.Graph;

public class Filter {
    public static final Object GROUP_KEY = "group.GROUP";
    public static final Object PARENT_KEY = "group.PARENT";

    private DataProvider groups;
    private DataProvider parents;

    public Filter(Graph graph) {
        this.groups = graph.getDataProvider(GROUP_KEY);
        this.parents = graph.getDataProvider(PARENT_KEY);
    }

    public boolean isGroupNode(Cell node) {
        return groups != null && Boolean.TRUE.equals(groups.get(node));
    }

    /** The group node that holds node, or null. */
    public Cell lookup(Cell node) {
        return parents == null ? null : (Cell) parents.get(node);
    }

    public void dispose() {
        groups = null;
        parents = null;
    }
}
