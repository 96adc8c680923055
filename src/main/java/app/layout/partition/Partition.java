/*
 * A partition grid: the x coordinates where columns meet and the y coordinates where rows meet,
 * each ascending. The graph holds it under KEY, as the value its provider gives for the graph.
 */
package app.layout.partition;

import app.base.DataProvider;
import app.layout.Graph;

public class Partition {
    public static final Object KEY = "layout.PARTITION_GRID";

    private final double[] columns;
    private final double[] rows;

    public Partition(double[] columns, double[] rows) {
        this.columns = columns.clone();
        this.rows = rows.clone();
    }

    /** The graph's partition grid, or null when it has none. */
    public static Partition of(Graph graph) {
        DataProvider grid = graph.getDataProvider(KEY);
        return grid == null ? null : (Partition) grid.get(graph);
    }

    public double[] columns() {
        return columns.clone();
    }

    public double[] rows() {
        return rows.clone();
    }

    /** Columns are counted from 0 at the left; a border belongs to the column right of it. */
    public int columnOf(double x) {
        return indexOf(columns, x);
    }

    public int rowOf(double y) {
        return indexOf(rows, y);
    }

    private static int indexOf(double[] borders, double v) {
        int i = 0;
        while (i < borders.length && borders[i] <= v) {
            i++;
        }
        return i;
    }
}
