/*
 * Adds the node-to-edge distance weight to a routing step of one edge when nodes listed at its
 * vertices, other than the edge's own source and target, fail tests against the grid bounds and
 * the edge's label obstacles. init must run before any scoring. It reads the weight, turns the
 * check off when the weight is not positive, and caches the edge ends, grid bounds and labels.
 * cost, penalize and apply all rest on isBlockedAlong. That method
 * compares the node lists of two vertices and then tests the node it finds. reset drops the cached
 * state so the instance can be prepared again.
 */
package app.reroute;

import app.geom.Rect;
import app.base.Cell;
import app.base.Edge;
import app.layout.LabelLayout;
import app.layout.NodeMargin;
import app.layout.group.Filter;
import app.table.InternedBits;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class LabelPenalty extends Penalty {
    private double weight;
    private Cell fromNode;
    private Cell toNode;
    private Rect bounds;
    /**
     * False when the weight is zero or negative; the scoring methods then add nothing and the edge
     * data are not cached.
     */
    private boolean enabled;
    private boolean hasLabels;
    /**
     * Nodes this filter accepts are skipped by every node search in this class.
     */
    private Filter blockers;
    private Labels labels;
    private static final long key = InternedBits.intern(-5523189655401475314L, 62160895816099440L, null).mix(15154432525760L);

    protected void reset() {
        super.reset();
        this.fromNode = null;
        this.toNode = null;
        this.bounds = null;
        this.blockers = null;
        this.labels = null;
        this.hasLabels = false;
    }

    protected void setup(Setup setup) {
        super.setup(setup);
        this.blockers = setup.groupFilter();
    }

    protected void init(LayoutContext context) {
        super.init(context);
        this.weight = context.settings().penalties().nodeToEdgeDistancePenalty();
        this.enabled = this.weight > 0.0D;
        if (this.enabled) {
            Edge edge = this.layoutContext().edge();
            this.fromNode = edge.source();
            this.toNode = edge.target();
            this.bounds = context.targetArea().bounds();
            this.labels = this.context().getLabels(edge);
            this.hasLabels = hasVisibleLabels(this.labels);
        }

    }

    /**
     * Returns true at the first label that is non-null and whose mode is not 255. The labeled
     * continue simply moves on to the next element, so other labels are skipped, and an empty list
     * gives false.
     */
    private static boolean hasVisibleLabels(Labels labels) {
        boolean alternate = Flags.ALTERNATE;
        Iterator iterator = labels.getAll(false).iterator();

        outer:
        while (true) {
            boolean found = iterator.hasNext();
            while (found) {
                LabelLayout label = (LabelLayout) iterator.next();
                if (label == null || label.getMode() == 255) {
                    continue outer;
                }

                found = true;
                if (!alternate) {
                    return found;
                }
            }

            return false;
        }
    }

    /**
     * A step with no previous step scores 0. Otherwise each test can add the weight once, so a
     * weight of 3 yields 0, 3 or 6.
     */
    protected double cost(Path path) {
        double penalty = 0.0D;
        if (this.enabled && path.parent() != null) {
            if (this.isBlocked(path.vertex())) {
                penalty += this.weight;
            }

            if (this.isBlockedAlong(path.parent(), path.vertex(), path.getInterval())) {
                penalty += this.weight;
            }
        }

        return penalty;
    }

    /**
     * Only the first out node that is not filtered and is neither source nor target is tested. The
     * result is true when that node overlaps neither a label obstacle nor the grown grid bounds,
     * and false otherwise, including when no such node exists.
     */
    private boolean isBlocked(Vertex vertex) {
        boolean alternate = Flags.ALTERNATE;
        List outNodes = this.getOutNodes(vertex);
        Cell free = null;
        Iterator iterator = outNodes.iterator();

        while(true) {
            if (iterator.hasNext()) {
                Cell node = (Cell)iterator.next();
                if (this.blockers.isGroupNode(node) || node == this.fromNode || node == this.toNode) {
                    continue;
                }

                free = node;
            }

            if (free == null || this.crossesObstacle(free) || this.inBounds(free)) {
                break;
            }

            return true;
        }

        return false;
    }

    /**
     * When the edge has a visible label, the base class computes these penalties instead.
     */
    void apply(Path path, Vertex vertex, Interval[] intervals, Bend[] bends, double[] penalties, double[] costs) {
        long mask = key ^ 0x495815347dc7L;
        double penalty = 0.0D;
        if (this.hasLabels) {
            super.apply(path, vertex, intervals, bends, penalties, costs);
            if (!Flags.ALTERNATE) {
                return;
            }
        }

        // No interval is passed, so the label-route test in isBlockedAlong never applies here; a
        // hit writes the same weight into every slot of penalties.
        if (this.enabled && this.isBlockedAlong(path, vertex, null)) {
            penalty = this.weight;
        }

        if (penalty > 0.0D) {
            Arrays.fill(penalties, penalty);
        }

        this.record("punish minimal node to edge distance", penalty, false);
    }

    protected double penalize(Path path, Vertex vertex, Interval interval, Bend bend, double current) {
        long mask = key ^ 0x41afdade1635L;
        double penalty = 0.0D;
        // Unlike apply, this passes the step's interval, so a missing label route can
        // also make the step fail.
        if (this.enabled && this.isBlockedAlong(path, vertex, interval)) {
            penalty = this.weight;
        }

        this.report("punish minimal node to edge distance", penalty, false);
        return penalty;
    }

    /**
     * True in three cases: a free target out node that lies outside the grown bounds and touches
     * no obstacle; such a node inside the bounds when an interval is given and the labels leave no
     * route; or an out node of the path vertex unknown to the target vertex that touches the
     * bounds or an obstacle while the path has left both ends.
     */
    private boolean isBlockedAlong(Path path, Vertex vertex, Interval interval) {
        Vertex pathVertex = path.vertex();
        List pathInNodes = this.getInNodes(pathVertex);
        List pathOutNodes = this.getOutNodes(pathVertex);
        List targetOutNodes = this.getOutNodes(vertex);
        Cell free = this.findFreeNode(pathOutNodes, targetOutNodes, pathInNodes);
        if (free != null && !this.inBounds(free) && !this.crossesObstacle(free)) {
            return true;
        } else if (free != null && this.inBounds(free) && interval != null && !this.hasRoute(pathVertex, vertex, interval)) {
            return true;
        } else {
            Cell blocked = this.findBlockedNode(pathOutNodes, targetOutNodes, this.getInNodes(vertex));
            if (blocked == null) {
                return false;
            } else {
                boolean blocking;
                // These blocks leave blocking true when the node overlaps the grown bounds or any
                // label obstacle, and false when it does neither.
                check: {
                    mark: {
                        blocking = false;
                        if (this.inBounds(blocked)) {
                            break mark;
                        }

                        if (!this.crossesObstacle(blocked)) {
                            break check;
                        }
                    }

                    blocking = true;
                }

                if (!blocking) {
                    return false;
                } else {
                    return this.hasBlockingEnds(path);
                }
            }
        }
    }

    // Walks back along the path; true only if it leaves both the source and the target side.
    private boolean hasBlockingEnds(Path path) {
        boolean alternate = Flags.ALTERNATE;
        boolean sourceSide = true;
        boolean targetSide = true;
        LayoutContext context = this.layoutContext();

        // A flag stays true only while every vertex seen is at that end or lists that end node as
        // an out node. The walk stops once both flags are false or the path runs out, so a path
        // lying wholly beside the source returns false.
        for(Path current = path; sourceSide || targetSide; current = current.parent()) {
            if (current == null) {
                break;
            }

            Vertex vertex = current.vertex();
            sourceSide &= context.isSource(vertex) || this.getOutNodes(vertex).contains(this.fromNode);
            targetSide &= context.isTarget(vertex) || this.getOutNodes(vertex).contains(this.toNode);
            if (alternate) {
                break;
            }
        }

        return !sourceSide && !targetSide;
    }

    private boolean inBounds(Cell node) {
        return this.overlapsBounds(this.bounds, node);
    }

    private boolean hasRoute(Vertex from, Vertex to, Interval interval) {
        // An edge with no labels at all always counts as routed.
        return this.labels.getAll(false).size() == 0 || this.labels.getBetween(from, to, interval, false).size() != 0;
    }

    private boolean crossesObstacle(Cell node) {
        boolean alternate = Flags.ALTERNATE;
        List obstacles = this.labels.getObstacles(false);
        if (!obstacles.isEmpty()) {
            // The node's own bounds are used here without growing them, unlike in inBounds.
            Rect nodeBounds = this.context().model().rectOf(node);
            for (LabelLayout label : (List<LabelLayout>) obstacles) {
                boolean hit = nodeBounds.intersects(this.labels.getBounds(label, false));
                while (hit) {
                    hit = true;
                    if (!alternate) {
                        return hit;
                    }
                }
            }
        }

        return false;
    }

    // Node bounds grown by the minimum distance and the node margin, tested against the given area.
    private boolean overlapsBounds(Rect area, Cell node) {
        double distance = this.layoutContext().settings().minimumDistance();
        Rect nodeBounds = this.context().model().rectOf(node);
        NodeMargin margin = NodeMargin.of(this.context().model(), node);
        // Example: a node at x 10 and width 20, with distance 5 and left and right margins 2 and
        // 3, grows to start at 10 - 5 - 2 = 3 with width 20 + 10 + 2 + 3 = 35.
        Rect grown = new Rect(nodeBounds.x() - distance - margin.left, nodeBounds.y() - distance - margin.top, nodeBounds.width() + 2.0D * distance + margin.left + margin.right, nodeBounds.height() + 2.0D * distance + margin.top + margin.bottom);
        return grown.intersects(area);
    }

    /**
     * Target out nodes that are filtered or also out nodes of the path vertex are skipped. A node
     * absent from the path vertex's in nodes is returned at once. One present there is still
     * returned if those in nodes hold the source and the target has at least two out nodes.
     */
    private Cell findFreeNode(List pathOutNodes, List targetOutNodes, List pathInNodes) {
        boolean alternate = Flags.ALTERNATE;
        for (Cell node : (List<Cell>) targetOutNodes) {
            while (true) {
                Cell candidate = node;
                if (this.blockers.isGroupNode(candidate) || pathOutNodes.contains(candidate)) {
                    break;
                }

                if (!pathInNodes.contains(candidate)) {
                    return candidate;
                }

                if (!pathInNodes.contains(this.fromNode) || targetOutNodes.size() <= 1) {
                    break;
                }

                node = candidate;
                if (!alternate) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first unfiltered out node of the path vertex that the target vertex lists
     * neither as an out node nor as an in node, or null.
     */
    private Cell findBlockedNode(List pathOutNodes, List targetOutNodes, List targetInNodes) {
        boolean alternate = Flags.ALTERNATE;
        for (Cell node : (List<Cell>) pathOutNodes) {
            while (true) {
                Cell candidate = node;
                if (this.blockers.isGroupNode(candidate) || targetOutNodes.contains(candidate) || targetInNodes.contains(candidate)) {
                    break;
                }

                node = candidate;
                if (!alternate) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Callers iterate over and call contains on these lists, so every vertex scored here needs
     * both attributes set.
     */
    private List getOutNodes(Vertex vertex) {
        return (List)vertex.get(Attribute.GROUP_CELLS);
    }

    private List getInNodes(Vertex vertex) {
        return (List)vertex.get(Attribute.CELLS);
    }
}
