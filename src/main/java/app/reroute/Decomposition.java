/*
 * Splits the plane into rectangular vertices between the sorted x and y coordinates of the node
 * bounds, each also grown by the spacing, and of the partition grid's borders, with one more ring
 * of cells around them. Each vertex stores
 * its CELLS and GROUP_CELLS, and its COLUMN and ROW when there is a partition; neighbours are the
 * four vertices that share a border with it. The decomposition is its own vertex graph.
 */
package app.reroute;

import app.base.Cell;
import app.base.NodeCursor;
import app.geom.Rect;
import app.layout.Graph;
import app.layout.group.Filter;
import app.layout.partition.Partition;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class Decomposition {
    private final double spacing;
    private Vertex[][] grid = new Vertex[0][0];

    Decomposition(Graph graph, double spacing, Filter filter, Partition partition) {
        this.spacing = spacing;
        List<Cell> nodes = new ArrayList<>();
        TreeSet<Double> xs = new TreeSet<>();
        TreeSet<Double> ys = new TreeSet<>();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Rect r = graph.rectOf(c.node());
            nodes.add(c.node());
            for (double d : new double[] {-spacing, 0, r.width(), r.width() + spacing}) {
                xs.add(r.x() + d);
            }
            for (double d : new double[] {-spacing, 0, r.height(), r.height() + spacing}) {
                ys.add(r.y() + d);
            }
        }
        if (xs.isEmpty()) {
            return;
        }
        // One more ring of cells, so routes can pass the outermost nodes' spacing.
        xs.add(xs.first() - spacing);
        xs.add(xs.last() + spacing);
        ys.add(ys.first() - spacing);
        ys.add(ys.last() + spacing);
        if (partition != null) {
            for (double x : partition.columns()) {
                if (x > xs.first() && x < xs.last()) {
                    xs.add(x);
                }
            }
            for (double y : partition.rows()) {
                if (y > ys.first() && y < ys.last()) {
                    ys.add(y);
                }
            }
        }
        Double[] x = xs.toArray(new Double[0]);
        Double[] y = ys.toArray(new Double[0]);
        grid = new Vertex[Math.max(0, x.length - 1)][Math.max(0, y.length - 1)];
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                Vertex v = new Vertex(x[i], y[j], x[i + 1], y[j + 1], i, j);
                Rect box = new Rect(x[i], y[j], x[i + 1] - x[i], y[j + 1] - y[j]);
                List<Cell> cells = new ArrayList<>();
                List<Cell> near = new ArrayList<>();
                for (Cell node : nodes) {
                    Rect r = graph.rectOf(node);
                    if (r.contains(box)) {
                        cells.add(node);
                        v.inGroup |= filter.isGroupNode(node);
                    }
                    if (new Rect(r.x() - spacing, r.y() - spacing, r.width() + 2 * spacing, r.height() + 2 * spacing).intersects(box)) {
                        near.add(node);
                    }
                }
                v.set(Attribute.CELLS, cells);
                v.set(Attribute.GROUP_CELLS, near);
                if (partition != null) {
                    v.set(Attribute.COLUMN, partition.columnOf((x[i] + x[i + 1]) / 2));
                    v.set(Attribute.ROW, partition.rowOf((y[j] + y[j + 1]) / 2));
                }
                grid[i][j] = v;
            }
        }
    }

    double spacing() {
        return spacing;
    }

    Decomposition vertexGraph() {
        return this;
    }

    List<Vertex> neighbors(Vertex v) {
        List<Vertex> result = new ArrayList<>(4);
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] s : steps) {
            int i = v.column + s[0];
            int j = v.row + s[1];
            if (i >= 0 && i < grid.length && j >= 0 && j < grid[i].length) {
                result.add(grid[i][j]);
            }
        }
        return result;
    }

    /** The vertices inside r. */
    List<Vertex> verticesIn(Rect r) {
        List<Vertex> result = new ArrayList<>();
        for (Vertex[] column : grid) {
            for (Vertex v : column) {
                if (r.contains(new Rect(v.minX(), v.minY(), v.maxX() - v.minX(), v.maxY() - v.minY()))) {
                    result.add(v);
                }
            }
        }
        return result;
    }
}
