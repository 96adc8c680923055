/*
 * Groups edges that carry the same group id at a shared end node and adjusts routing for those
 * groups. setup builds one Bucket per group, reverses target-grouped edges and replaces the
 * descriptor and group values with wrappers; reset undoes all of it. initializeEdges seeds each
 * group with candidate paths, init sets the current group and resets caches, cost and collect
 * favour that group's paths, and detach records substitute paths. release then swaps substitutes
 * back, copies their intervals and solves assignment problems (Clusters) for paths of one group
 * that start alike.
 */
package app.reroute;

import app.base.Cell;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.EntryList;
import app.layout.Graph;
import app.util.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class EdgeRerouter extends Penalty {

    /**
     * Maps each substitute Path made in rerouteEdge to the original route it was copied from;
     * cleared together with nodeRouteCache whenever the current edge leaves its group.
     */
    private final HashMap routeCache = new HashMap();
    /**
     * Maps an EdgePath to the substitute paths found in it by collectRerouteCandidates, so
     * reroutePaths and findRoute can locate them again.
     */
    private final HashMap nodeRouteCache = new HashMap();

    /**
     * True for the edges installRerouting reversed because their group sits at the edge.e() end;
     * restoreGraph reverses the same edges back, and initializeEdges uses the flag to pick first
     * rather than last segment length.
     */
    private EdgeMap edge2IsReversed;

    /**
     * Group of the edge being routed, null when it has none; previousGroup holds the prior edge's
     * group so the caches survive only across consecutive edges of one group.
     */
    private Bucket currentGroup;
    private Bucket previousGroup;

    /**
     * Set once in setup; when false no grouping work runs and currentGroup stays null, so cost
     * always returns 0.
     */
    private boolean active;

    /**
     * Values the graph held under the two group keys and the four descriptor keys before
     * installRerouting replaced them; restoreGraph writes each back, or removes the key when
     * the value was null.
     */
    private DataProvider savedSourceGroups;
    private DataProvider savedTargetGroups;
    private DataProvider savedSourceDescriptors;
    private DataProvider savedTargetDescriptors;
    private DataProvider savedSourceNodeDescriptors;
    private DataProvider savedTargetNodeDescriptors;

    /**
     * Per-edge descriptors read in initializeEdges; when null, the router's default descriptor is
     * used for every edge.
     */
    private DataProvider savedEdgeDescriptors;

    protected void setup(Setup setup) {
        super.setup(setup);
        Graph graph = setup.getGraph();
        // Rerouting is set up only when at least one of the two group keys has a value on the
        // graph.
        active = graph.getDataProvider(Router.SOURCE_GROUP_KEY) != null || graph.getDataProvider(Router.TARGET_GROUP_KEY) != null;
        if (active) {
            this.installRerouting();
        }

    }

    /**
     * Undoes installRerouting and drops the per-group state before handing over to super.reset;
     * nothing is undone when setup found no group keys.
     */
    protected void reset() {
        if (active) {
            this.restoreGraph();
            this.clearCaches();
            this.previousGroup = null;
            this.currentGroup = null;
        }

        super.reset();
    }

    /**
     * Builds one Bucket per end node and group id, records each grouped edge's Bucket under
     * Flags.EDGE_GROUP_KEY, reverses target-grouped edges, then replaces the descriptor and group
     * values with wrappers and a per-edge descriptor map.
     */
    private void installRerouting() {
        Setup setup = this.getSetup();
        Graph graph = setup.getGraph();
        DataProvider source = graph.getDataProvider(Router.SOURCE_GROUP_KEY);
        DataProvider target = graph.getDataProvider(Router.TARGET_GROUP_KEY);
        EdgeMap edge2Group = Maps.createEdgeMap();
        HashMap groups = new HashMap();
        graph.addDataProvider(Flags.EDGE_GROUP_KEY, edge2Group);
        EntryList groupedEdges = new EntryList();
        EdgeCursor elements = graph.edges();

        while(true) {
            while(elements.ok()) {
                Edge edge = elements.edge();
                Bucket group = null;
                // An edge gets a source Bucket only if another edge at the node edge.source() carries
                // the identical group id; an id used by one edge alone forms no group.
                if (source != null && source.get(edge) != null) {
                    Object sourceGroupNode = source.get(edge);
                    if (hasGroupMate(edge, sourceGroupNode, source, true)) {
                        group = new Bucket(edge.source(), sourceGroupNode, false);
                    }
                }

                Object targetGroupNode;
                // Checked only when no source group was formed, so an edge that qualifies at both
                // ends is grouped at its source end only.
                if (group == null && target != null && target.get(edge) != null) {
                    targetGroupNode = target.get(edge);
                    if (hasGroupMate(edge, targetGroupNode, target, false)) {
                        group = new Bucket(edge.target(), targetGroupNode, true);
                    }

                    // Only target-grouped edges enter groupedEdges, so only they are reversed
                    // below and flagged in edge2IsReversed.
                    if (group != null) {
                        groupedEdges.add(edge);
                    }
                }

                if (group != null) {
                    // A Bucket equal to one already stored is replaced by the stored instance, so
                    // every edge of that group is added to one shared edge list.
                    if (groups.containsKey(group)) {
                        group = (Bucket)groups.get(group);
                    } else {
                        groups.put(group, group);
                    }

                    Bucket.getEdges(group).add(edge);
                    edge2Group.set(edge, group);
                }

                elements.next();
            }

            this.edge2IsReversed = Maps.createEdgeMap();

            EdgeCursor groupedIterator;
            Edge edge;
            // edges grouped at their target are reversed so that the group lies at the source
            for(groupedIterator = groupedEdges.cursor(); groupedIterator.ok(); groupedIterator.next()) {
                edge = groupedIterator.edge();
                graph.reverse(edge);
                this.edge2IsReversed.set(edge, true);
            }

            // These reads come before the writes on the same keys below so that restoreGraph
            // receives the earlier values.
            this.savedSourceDescriptors = graph.getDataProvider(Router.SOURCE_DESCRIPTOR_KEY);
            this.savedTargetDescriptors = graph.getDataProvider(Router.TARGET_DESCRIPTOR_KEY);
            this.savedSourceNodeDescriptors = graph.getDataProvider(Router.SOURCE_NODE_DESCRIPTOR_KEY);
            this.savedTargetNodeDescriptors = graph.getDataProvider(Router.TARGET_NODE_DESCRIPTOR_KEY);
            this.savedSourceGroups = source;
            this.savedTargetGroups = target;
            this.savedEdgeDescriptors = graph.getDataProvider(Router.EDGE_DESCRIPTOR_KEY);
            graph.addDataProvider(Router.SOURCE_DESCRIPTOR_KEY, new SwappedEndProvider(this, savedSourceDescriptors, savedTargetDescriptors));
            graph.addDataProvider(Router.TARGET_DESCRIPTOR_KEY, new SwappedEndProvider(this, savedTargetDescriptors, savedSourceDescriptors));
            graph.addDataProvider(Router.SOURCE_NODE_DESCRIPTOR_KEY, new SwappedEndProvider(this, savedSourceNodeDescriptors, savedTargetNodeDescriptors));
            graph.addDataProvider(Router.TARGET_NODE_DESCRIPTOR_KEY, new SwappedEndProvider(this, savedTargetNodeDescriptors, savedSourceNodeDescriptors));
            // Both group keys are replaced as well; their earlier values are kept in
            // savedSourceGroups and savedTargetGroups.
            graph.addDataProvider(Router.SOURCE_GROUP_KEY, new SwappedEndProvider(this, source, target));
            graph.addDataProvider(Router.TARGET_GROUP_KEY, new SwappedEndProvider(this, target, source));
            EdgeMap descriptors = Maps.createEdgeMap();

            // Every edge gets an entry: grouped edges get a GroupedEdgeDescriptor wrapping the
            // router's descriptor together with the edge's reversal flag, other edges keep the
            // router's descriptor unchanged.
            for(groupedIterator = graph.edges(); groupedIterator.ok(); groupedIterator.next()) {
                edge = groupedIterator.edge();
                EdgeDescriptor ld = setup.getRouter().getEdgeDescriptor(edge);
                if (edge2Group.get(edge) != null) {
                    descriptors.set(edge, new GroupedEdgeDescriptor(this, ld, edge, this.edge2IsReversed.getBool(edge)));
                } else {
                    descriptors.set(edge, ld);
                }
            }

            graph.addDataProvider(Router.EDGE_DESCRIPTOR_KEY, descriptors);
            return;
        }
    }

    // true if another edge at the same end node carries the same group id
    private static boolean hasGroupMate(Edge sourceEdge, Object sourceGroupNode, DataProvider sources, boolean source) {
        // Scans the edges at edge.source() when source is true and at edge.target() otherwise; ids are
        // compared with ==, so an equal but distinct id object does not count, and an edge alone
        // at its node yields false.
        EdgeCursor edges = source ? sourceEdge.source().outEdges() : sourceEdge.target().inEdges();

        while(edges.ok()) {
            Edge currentEdge = edges.edge();
            if (currentEdge != sourceEdge && sources.get(currentEdge) == sourceGroupNode) {
                return true;
            }

            edges.next();
        }

        return false;
    }

    /**
     * Reverses installRerouting key by key: a saved value is written back and cleared, a null one
     * removes the key; then the reversed edges are flipped back, the group key is dropped
     * and edge2IsReversed is released.
     */
    private void restoreGraph() {
        Graph graph = this.getSetup().getGraph();
        if (this.savedSourceDescriptors != null) {
            graph.addDataProvider(Router.SOURCE_DESCRIPTOR_KEY, this.savedSourceDescriptors);
            this.savedSourceDescriptors = null;
        } else {
            graph.removeDataProvider(Router.SOURCE_DESCRIPTOR_KEY);
        }

        if (this.savedTargetDescriptors != null) {
            graph.addDataProvider(Router.TARGET_DESCRIPTOR_KEY, this.savedTargetDescriptors);
            this.savedTargetDescriptors = null;
        } else {
            graph.removeDataProvider(Router.TARGET_DESCRIPTOR_KEY);
        }

        if (this.savedSourceNodeDescriptors != null) {
            graph.addDataProvider(Router.SOURCE_NODE_DESCRIPTOR_KEY, this.savedSourceNodeDescriptors);
            this.savedSourceNodeDescriptors = null;
        } else {
            graph.removeDataProvider(Router.SOURCE_NODE_DESCRIPTOR_KEY);
        }

        if (this.savedTargetNodeDescriptors != null) {
            graph.addDataProvider(Router.TARGET_NODE_DESCRIPTOR_KEY, this.savedTargetNodeDescriptors);
            this.savedTargetNodeDescriptors = null;
        } else {
            graph.removeDataProvider(Router.TARGET_NODE_DESCRIPTOR_KEY);
        }

        if (this.savedSourceGroups != null) {
            graph.addDataProvider(Router.SOURCE_GROUP_KEY, this.savedSourceGroups);
            this.savedSourceGroups = null;
        } else {
            graph.removeDataProvider(Router.SOURCE_GROUP_KEY);
        }

        if (this.savedTargetGroups != null) {
            graph.addDataProvider(Router.TARGET_GROUP_KEY, this.savedTargetGroups);
            this.savedTargetGroups = null;
        } else {
            graph.removeDataProvider(Router.TARGET_GROUP_KEY);
        }

        if (this.savedEdgeDescriptors != null) {
            graph.addDataProvider(Router.EDGE_DESCRIPTOR_KEY, this.savedEdgeDescriptors);
            this.savedEdgeDescriptors = null;
        } else {
            graph.removeDataProvider(Router.EDGE_DESCRIPTOR_KEY);
        }

        EdgeCursor it;
        Edge edge;
        // Repeats the reversal on exactly the edges flagged in edge2IsReversed, so every
        // edge reversed in installRerouting is turned back and no other edge is touched; this must
        // run before edge2IsReversed is set to null.
        for(it = graph.edges(); it.ok(); it.next()) {
            edge = it.edge();
            if (this.edge2IsReversed.getBool(edge)) {
                graph.reverse(edge);
            }
        }

        graph.removeDataProvider(Flags.EDGE_GROUP_KEY);
        this.edge2IsReversed = null;
    }

    /**
     * Seeds each group met among the context's edges with candidate paths once, guarded by the
     * Bucket's initialized flag, and stores the longest wanted end segment as the group's max
     * cost.
     */
    protected void initializeEdges(LayoutContext context) {
        super.initializeEdges(context);
        if (active) {
            Setup setup = this.getSetup();
            Graph graph = setup.getGraph();
            DataProvider edge2Group = graph.getDataProvider(Flags.EDGE_GROUP_KEY);
            if (edge2Group != null) {
                // The set drops repeated groups so each group is handled once per call, in
                // first-seen order.
                Set nodes = new HashSet();
                List grouping = new ArrayList(2);
                EdgeCursor incs = context.getEdges();

                while(incs.ok()) {
                    Bucket group = (Bucket)edge2Group.get(incs.edge());
                    if (group != null && nodes.add(group)) {
                        grouping.add(group);
                    }

                    incs.next();
                }

                EdgeDescriptor defaultDescriptor = setup.getRouter().getDefaultEdgeDescriptor();
                Iterator it = grouping.iterator();

                while(it.hasNext()) {
                    Bucket group = (Bucket)it.next();
                    if (Bucket.isInitialized(group)) {
                        continue;
                    }

                    // Takes the largest first-segment length over reversed edges and last-segment
                    // length over the others; e.g. lengths 10 and 15 give 15, and a group without
                    // edges keeps 0.
                    double maxDesiredCost = 0.0D;

                    for(int i = 0; i < Bucket.getEdges(group).size(); ++i) {
                        Edge edge = (Edge)Bucket.getEdges(group).get(i);
                        boolean reversed = this.edge2IsReversed.getBool(edge);
                        // Uses the edge's entry in savedEdgeDescriptors when that map exists, otherwise
                        // the router's default; a missing entry also falls back to the default.
                        EdgeDescriptor descriptor = this.savedEdgeDescriptors != null ? (EdgeDescriptor)this.savedEdgeDescriptors.get(edge) : defaultDescriptor;
                        if (descriptor == null) {
                            descriptor = defaultDescriptor;
                        }

                        maxDesiredCost = Math.max(maxDesiredCost, reversed ? descriptor.getFirstSegmentLength() : descriptor.getLastSegmentLength());
                    }

                    Bucket.setMaxCost(group, maxDesiredCost);

                    for(int i = 0; i < Bucket.getEdges(group).size(); ++i) {
                        Edge edge = (Edge)Bucket.getEdges(group).get(i);
                        // Excluded edges contribute no candidate paths to the group.
                        if (!setup.getRouter().settings().isFixed(edge, graph)) {
                            Assignment mapping = context.getResult().getEdgeAssignment(edge);
                            if (mapping != null && mapping.candidates != null) {
                                List routes = mapping.candidates.toList();

                                for(int j = 0; j < routes.size(); ++j) {
                                    Path route = (Path)routes.get(j);
                                    Vertex target = route.vertex();
                                    // A candidate whose cell is owned by the edge's end node
                                    // edge.target() is left out, so the group only collects paths
                                    // through other cells.
                                    boolean isOwned = this.isRouteOwnedBy(target, edge.target());
                                    if (!isOwned) {
                                        group.addPath(route);
                                    }
                                }
                            }
                        }
                    }

                    // Marking after filling keeps later calls from adding the same candidates to
                    // this group again.
                    Bucket.setInitialized(group, true);
                }
            }
        }
    }

    protected void init(LayoutContext context) {
        super.init(context);
        if (this.active) {
            Graph graph = this.getSetup().getGraph();
            DataProvider edge2Group = graph.getDataProvider(Flags.EDGE_GROUP_KEY);
            this.currentGroup = (Bucket)edge2Group.get(context.edge());
            // Caches are kept only when this edge and the previous one have equal non-null groups;
            // e.g. groups A, A, B clear before the first A and again before B, and any ungrouped
            // edge clears them too.
            if (this.currentGroup == null || this.previousGroup == null || !this.previousGroup.equals(this.currentGroup)) {
                this.clearCaches();
            }

            this.previousGroup = this.currentGroup;
        }
    }

    /** True for an edge that installRerouting reversed. */
    boolean isReversed(Edge edge) {
        return this.edge2IsReversed != null && this.edge2IsReversed.getBool(edge);
    }

    private void clearCaches() {
        this.routeCache.clear();
        this.nodeRouteCache.clear();
    }

    protected void detach(LayoutContext context) {
        if (this.active) {
            // Only edges with a group are rerouted; ungrouped edges finish with no extra work.
            if (this.currentGroup != null) {
                this.rerouteEdge(context);
            }

        }
    }

    /**
     * Runs in this order so that assignRoutes sees the paths with substitutes swapped back and
     * their intervals refreshed.
     */
    protected void release(LayoutContext context) {
        if (this.active) {
            List groups = this.collectGroups(context);
            this.reroutePaths(groups);
            this.refreshPaths(groups);
            this.assignRoutes(context, groups);
        }
    }

    /**
     * Returns the distinct group objects of the context's edges in first-seen order; edges without
     * a group, or a missing group map, add nothing.
     */
    private List collectGroups(LayoutContext context) {
        Set nodes = new HashSet();
        List grouping = new ArrayList(2);
        DataProvider edge2Group = this.getSetup().getGraph().getDataProvider(Flags.EDGE_GROUP_KEY);
        EdgeCursor ctr = context.getEdges();

        while(ctr.ok()) {
            Edge edge = ctr.edge();
            if (edge2Group != null && edge2Group.get(edge) != null && nodes.add(edge2Group.get(edge))) {
                grouping.add(edge2Group.get(edge));
            }

            ctr.next();
        }

        return grouping;
    }

    /**
     * Swaps every substitute recorded for an edge's EdgePath back to the original route from
     * routeCache, at the same index.
     */
    private void reroutePaths(List groups) {
        Iterator it = groups.iterator();

        while(it.hasNext()) {
            Bucket group = (Bucket)it.next();

            for(int i = 0; i < Bucket.getEdges(group).size(); ++i) {
                Edge edge = (Edge)Bucket.getEdges(group).get(i);
                EdgePath path = this.layoutContext().getCurrentResult().getPath(edge);
                if (path != null && this.nodeRouteCache.containsKey(path)) {
                    List routes = (List)this.nodeRouteCache.get(path);
                    Iterator routeIterator = routes.iterator();

                    while(routeIterator.hasNext()) {
                        Path actual = (Path)routeIterator.next();
                        Path replacement = (Path)this.routeCache.get(actual);
                        int index = path.indexOf(actual);
                        path.set(index, replacement);
                        // The following element's previous link is pointed at the replacement so
                        // the chain stays consistent; the last element has no follower.
                        if (path.size() > index + 1) {
                            Path next = path.get(index + 1);
                            next.setParent(replacement);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each group path that is a substitute, copies its interval onto the original route it
     * stands for, so the restored route carries the interval chosen in rerouteEdge.
     */
    private void refreshPaths(List groups) {
        Iterator it = groups.iterator();

        Iterator paths;
        nextGroup:
        while(it.hasNext()) {
            Bucket group = (Bucket)it.next();
            List routes = Bucket.getPaths(group);
            if (!routes.isEmpty()) {
                paths = routes.iterator();

                while(true) {
                    Path path;
                    // Skips paths that are not keys of routeCache; when the group's paths run out,
                    // control moves on to the next group.
                    do {
                        if (!paths.hasNext()) {
                            continue nextGroup;
                        }

                        path = (Path)paths.next();
                    } while(!this.routeCache.containsKey(path));

                    ((Path)this.routeCache.get(path)).setInterval(path.getInterval());
                }
            }
        }

    }

    /**
     * Per group, gathers each edge's EdgePath, preferring the current result, then repeatedly
     * takes the first remaining path plus all others whose first element matches it and solves one
     * Cluster over their assignments.
     */
    private void assignRoutes(LayoutContext context, List groups) {
        Setup setup = this.getSetup();

        Iterator groupIterator = groups.iterator();
        while(groupIterator.hasNext()) {
            Bucket x = (Bucket)groupIterator.next();
            List ambiguousRoutes = new ArrayList(Bucket.getEdges(x).size());

            for(int i = 0; i < Bucket.getEdges(x).size(); ++i) {
                Edge edge = (Edge)Bucket.getEdges(x).get(i);
                EdgePath ex = context.getCurrentResult().getPath(edge);
                if (ex == null) {
                    ex = context.getResult().getPath(edge);
                }

                if (ex != null) {
                    ambiguousRoutes.add(ex);
                }
            }

            while(!ambiguousRoutes.isEmpty()) {
                Path commonRoute = null;
                List solutions = new ArrayList(ambiguousRoutes.size());
                List currentRoutes = new ArrayList(ambiguousRoutes.size());

                for(int i1 = 0; i1 < ambiguousRoutes.size(); ++i1) {
                    EdgePath q = (EdgePath)ambiguousRoutes.get(i1);
                    Path r = q.get(0);
                    if (commonRoute == null) {
                        commonRoute = r;
                        currentRoutes.add(q);
                        solutions.add(context.getResult().getAssignment(q));
                    } else if (commonRoute.equals(r) || commonRoute.vertex().equals(r.vertex()) && commonRoute.parent() == r.parent() && (commonRoute.parent() == null || commonRoute.getInterval().hasSameBounds(r.getInterval()))) {
                        solutions.add(context.getResult().getAssignment(q));
                        currentRoutes.add(q);
                    }
                }

                // A single matching path needs no joint assignment; otherwise the list is worked
                // from its head, and each split result is added to problems until the list is
                // empty.
                if (solutions.size() > 1) {
                    EntryList problems = new EntryList();
                    problems.add(new Cluster(solutions, 0, setup.getRouter()));

                    while(!problems.isEmpty()) {
                        EntryList subProblems = ((Cluster)problems.remove(0)).buildClusters();
                        if (subProblems.size() > 0) {
                            problems.addAll(subProblems);
                        }
                    }
                }

                // The first remaining path always joins, so each pass removes at least one path
                // and the loop ends; e.g. paths A, B, C where only A and C match give one problem
                // over A and C, then a pass for B alone.
                if (ambiguousRoutes.size() == currentRoutes.size()) {
                    ambiguousRoutes.clear();
                } else {
                    ambiguousRoutes.removeAll(currentRoutes);
                }
            }
        }

    }

    /**
     * Charges the grouping penalty to a route when the current edge has a group with collected
     * paths and the route is not among that group's own paths; otherwise 0.
     */
    protected double cost(Path route) {
        return this.currentGroup != null && !Bucket.getPaths(this.currentGroup).isEmpty() && !Bucket.getOwnPaths(this.currentGroup).contains(route) ? this.layoutContext().settings().penalties().groupingPenalty() : 0.0D;
    }

    /**
     * Adds every path of the current group to the start routes, with its finished flag reset to
     * false first.
     */
    protected void collect(List routes) {
        if (this.active && this.currentGroup != null) {
            Iterator it = Bucket.getPaths(this.currentGroup).iterator();

            while(it.hasNext()) {
                Path route = (Path)it.next();
                route.setFinished(false);
                routes.add(route);
            }
        }

    }

    /**
     * For each path element outside source and target cells, compares its assigned placement
     * interval with its current one: an unchanged interval keeps the element in the group, a
     * changed one puts a copy of the original route with the new interval in its place and records
     * the copy in routeCache against that original.
     */
    private void rerouteEdge(LayoutContext context) {
        EdgePath path = context.getCurrentResult().getPath(context.edge());
        if (path != null) {
            List visibleRoutes = new ArrayList(path.size());
            HashMap pathMap = new HashMap();
            this.collectRerouteCandidates(context, visibleRoutes, pathMap);

            for(int i = 0; i < visibleRoutes.size(); ++i) {
                Path route = (Path)visibleRoutes.get(i);
                Path actual = (Path)pathMap.get(route);
                Placement placement = this.findRoute(path, actual);
                Interval interval = placement.getInterval();
                if (interval.hasSameBounds(actual.getInterval())) {
                    this.currentGroup.addPath(actual);
                } else {
                    Path alternative = new Path(route);
                    alternative.setInterval(interval);
                    this.routeCache.put(alternative, route);
                    this.currentGroup.removePath(actual);
                    this.currentGroup.addPath(alternative);
                }
            }
        }

    }

    /**
     * Returns the assignment's placement for the route; when there is none, searches the
     * substitutes recorded for the path for one whose original equals the route and returns that
     * substitute's placement, or null if none matches.
     */
    private Placement findRoute(EdgePath path, Path route) {
        Assignment assignment = this.layoutContext().getResult().getAssignment(path);
        Placement placement = assignment.getPlacement(route);
        if (placement != null) {
            return placement;
        }

        for(Object cached : (List)this.nodeRouteCache.get(path)) {
            Object replacement = this.routeCache.get(cached);
            if (replacement.equals(route)) {
                return assignment.getPlacement((Path)cached);
            }
        }

        return null;
    }

    /**
     * Resets each element's cost to 0 and, for elements outside source and target cells, lists the
     * original route in visibleRoutes and maps it to the element in pathMap; elements that are
     * substitutes are also recorded in nodeRouteCache under the EdgePath.
     */
    private void collectRerouteCandidates(LayoutContext context, List visibleRoutes, HashMap pathMap) {
        EdgePath path = context.getCurrentResult().getPath(context.edge());
        if (path != null) {
            int i = 0;

            for(int count = path.size(); i < count; ++i) {
                Path route = path.get(i);
                route.setCost(0.0D);
                Vertex cell = route.vertex();
                if (!context.isSource(cell) && !context.isTarget(cell)) {
                    Path actual = this.routeCache.containsKey(route) ? (Path)this.routeCache.get(route) : route;
                    if (route != actual) {
                        List paths = (List)this.nodeRouteCache.get(path);
                        if (paths == null) {
                            paths = new ArrayList(3);
                            this.nodeRouteCache.put(path, paths);
                        }

                        paths.add(route);
                    }

                    pathMap.put(actual, route);
                    visibleRoutes.add(actual);
                }
            }

        }
    }

    /**
     * True when the given object appears in the vertex's GROUP_CELLS list or, failing that, its
     * CELLS list; a vertex with neither list yields false.
     */
    private boolean isRouteOwnedBy(Vertex node, Cell cell) {
        List groupCells = this.getGroupCells(node);
        if (groupCells != null && groupCells.contains(cell)) {
            return true;
        } else {
            List cells = this.getCells(node);
            return cells != null && cells.contains(cell);
        }
    }

    private List getCells(Vertex node) {
        return (List)node.get(Attribute.CELLS);
    }

    private List getGroupCells(Vertex node) {
        return (List)node.get(Attribute.GROUP_CELLS);
    }
}
