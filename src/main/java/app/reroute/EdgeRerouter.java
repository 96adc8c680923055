/*
 * Groups edges that carry the same group id at a shared end node and adjusts routing for those
 * groups. initialize builds one Bucket per group, reverses target-grouped edges and replaces the
 * descriptor and group values with wrappers; cleanup undoes all of it. initializeEdges seeds each
 * group with candidate paths, initializeCurrentEdge sets the current group and resets caches,
 * calculateCosts and appendStartRoutes favour that group's paths, and finalizeCurrentEdge records
 * substitute paths. finalizeEdges then swaps substitutes back, copies their intervals and solves
 * assignment problems for paths of one group that start alike.
 */
package app.reroute;

import b.g.bo;
import b.g.bu;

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
    private b.j.t edge2IsRouted;

    /**
     * Group of the edge being routed, null when it has none; previousGroup holds the prior edge's
     * group so the caches survive only across consecutive edges of one group.
     */
    private Bucket currentGroup;
    private Bucket previousGroup;

    /**
     * Set once in initialize; when false no grouping work runs and currentGroup stays null, so
     * calculateCosts always returns 0.
     */
    private boolean active;

    /**
     * Values the graph held under the two group keys and the four descriptor keys before
     * installRerouting replaced them; restoreGraph writes each back, or calls c_5 on the key when
     * the value was null.
     */
    private b.j.P sourceDescriptors;
    private b.j.P targetDescriptors;
    private b.j.P savedEdgeDescriptors;
    private b.j.P savedSourceDescriptors;
    private b.j.P savedTargetDescriptors;
    private b.j.P savedNodeDescriptors;

    /**
     * Per-edge descriptors read in initializeEdges; when null, the router's default descriptor is
     * used for every edge.
     */
    private b.j.P routeWeights;

    protected void initialize(Setup setup) {
        super.initialize(setup);
        bu graph = setup.getGraph();
        // Rerouting is set up only when at least one of the two group keys has a value on the
        // graph.
        active = graph.b(b.g.b3.b_3) != null || graph.b(b.g.b3.a) != null;
        if (active) {
            this.installRerouting();
        }

    }

    /**
     * Undoes installRerouting and drops the per-group state before handing over to super.cleanup;
     * nothing is undone when initialize found no group keys.
     */
    protected void cleanup() {
        if (active) {
            this.restoreGraph();
            this.clearCaches();
            this.previousGroup = null;
            this.currentGroup = null;
        }

        super.cleanup();
    }

    /**
     * Builds one Bucket per end node and group id, records each grouped edge's Bucket under
     * Flags.EDGE_GROUP_KEY, reverses target-grouped edges, then replaces the descriptor and group
     * values with wrappers and a per-edge descriptor map.
     */
    private void installRerouting() {
        Setup setup = this.getSetup();
        bu graph = setup.getGraph();
        b.j.P source = graph.b(b.g.b3.b_3);
        b.j.P target = graph.b(b.g.b3.a);
        b.j.t edge2GroupNode = b.h.A.c();
        HashMap groupingNodes = new HashMap();
        graph.a(Flags.EDGE_GROUP_KEY, edge2GroupNode);
        b.j.k groupedEdges = new b.j.k();
        b.j.y elements = graph.p();

        while(true) {
            while(elements.f()) {
                b.j.M edge = elements.b_4();
                Bucket sourceGroup = null;
                // An edge gets a source Bucket only if another edge at the node edge.b() carries
                // the identical group id; an id used by one edge alone forms no group.
                if (source != null && source.get(edge) != null) {
                    Object sourceGroupNode = source.get(edge);
                    if (hasGroupMate(edge, sourceGroupNode, source, true)) {
                        sourceGroup = new Bucket(edge.b(), sourceGroupNode, false);
                    }
                }

                Object targetGroupNode;
                // Checked only when no source group was formed, so an edge that qualifies at both
                // ends is grouped at its source end only.
                if (sourceGroup == null && target != null && target.get(edge) != null) {
                    targetGroupNode = target.get(edge);
                    if (hasGroupMate(edge, targetGroupNode, target, false)) {
                        sourceGroup = new Bucket(edge.e(), targetGroupNode, true);
                    }

                    // Only target-grouped edges enter groupedEdges, so only they are reversed
                    // below and flagged in edge2IsRouted.
                    if (sourceGroup != null) {
                        groupedEdges.add(edge);
                    }
                }

                if (sourceGroup != null) {
                    // A Bucket equal to one already stored is replaced by the stored instance, so
                    // every edge of that group is added to one shared edge list.
                    if (groupingNodes.containsKey(sourceGroup)) {
                        sourceGroup = (Bucket)groupingNodes.get(sourceGroup);
                    } else {
                        groupingNodes.put(sourceGroup, sourceGroup);
                    }

                    Bucket.getEdges(sourceGroup).add(edge);
                    edge2GroupNode.a(edge, sourceGroup);
                }

                elements.g();
            }

            this.edge2IsRouted = b.h.A.c();

            b.j.y groupedIterator;
            b.j.M edge;
            // edges grouped at their target are reversed so that the group lies at the source
            for(groupedIterator = groupedEdges.e_3(); groupedIterator.f(); groupedIterator.g()) {
                edge = groupedIterator.b_4();
                graph.b(edge);
                b.g.ag.a(graph.a_5(edge));
                this.edge2IsRouted.a(edge, true);
            }

            // These reads come before the writes on the same keys below so that restoreGraph
            // receives the earlier values.
            this.savedEdgeDescriptors = graph.b(b.g.b3.c);
            this.savedSourceDescriptors = graph.b(b.g.b3.d);
            this.savedTargetDescriptors = graph.b(bo.t);
            this.savedNodeDescriptors = graph.b(bo.v);
            this.sourceDescriptors = source;
            this.targetDescriptors = target;
            graph.a(b.g.b3.c, new EdgeDescriptorProvider(this));
            graph.a(b.g.b3.d, new SourceDescriptorProvider(this));
            graph.a(bo.t, new TargetDescriptorProvider(this));
            graph.a(bo.v, new NodeDescriptorProvider(this));
            // Both group keys are replaced as well; their earlier values are kept in
            // sourceDescriptors and targetDescriptors.
            graph.a(b.g.b3.b_3, new SourceGroupProvider(this));
            graph.a(b.g.b3.a, new TargetGroupProvider(this));
            b.j.t descriptors = b.h.A.c();

            // Every edge gets an entry: grouped edges get a GroupedEdgeDescriptor wrapping the
            // router's descriptor together with the edge's reversal flag, other edges keep the
            // router's descriptor unchanged.
            for(groupedIterator = graph.p(); groupedIterator.f(); groupedIterator.g()) {
                edge = groupedIterator.b_4();
                EdgeDescriptor ld = setup.getRouter().getEdgeDescriptor(edge);
                if (edge2GroupNode.get(edge) != null) {
                    descriptors.a(edge, new GroupedEdgeDescriptor(this, ld, edge, this.edge2IsRouted.getBool(edge)));
                } else {
                    descriptors.a(edge, ld);
                }
            }

            graph.a("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", descriptors);
            return;
        }
    }

    // true if another edge at the same end node carries the same group id
    private static boolean hasGroupMate(b.j.M sourceEdge, Object sourceGroupNode, b.j.P sources, boolean source) {
        // Scans the edges at edge.b() when source is true and at edge.e() otherwise; ids are
        // compared with ==, so an equal but distinct id object does not count, and an edge alone
        // at its node yields false.
        b.j.y edges = source ? sourceEdge.b().m() : sourceEdge.e().k();

        while(edges.f()) {
            b.j.M currentEdge = edges.b_4();
            if (currentEdge != sourceEdge && sources.get(currentEdge) == sourceGroupNode) {
                return true;
            }

            edges.g();
        }

        return false;
    }

    /**
     * Reverses installRerouting key by key: a saved value is written back and cleared, a null one
     * makes c_5 run on the key; then the reversed edges are flipped back, the group key is dropped
     * and edge2IsRouted is released.
     */
    private void restoreGraph() {
        bu graph = this.getSetup().getGraph();
        if (this.savedEdgeDescriptors != null) {
            graph.a(b.g.b3.c, this.savedEdgeDescriptors);
            this.savedEdgeDescriptors = null;
        } else {
            graph.c_5(b.g.b3.c);
        }

        if (this.savedSourceDescriptors != null) {
            graph.a(b.g.b3.d, this.savedSourceDescriptors);
            this.savedSourceDescriptors = null;
        } else {
            graph.c_5(b.g.b3.d);
        }

        if (this.savedTargetDescriptors != null) {
            graph.a(bo.t, this.savedTargetDescriptors);
            this.savedTargetDescriptors = null;
        } else {
            graph.c_5(bo.t);
        }

        if (this.savedNodeDescriptors != null) {
            graph.a(bo.v, this.savedNodeDescriptors);
            this.savedNodeDescriptors = null;
        } else {
            graph.c_5(bo.v);
        }

        if (this.sourceDescriptors != null) {
            graph.a(b.g.b3.b_3, this.sourceDescriptors);
            this.sourceDescriptors = null;
        } else {
            graph.c_5(b.g.b3.b_3);
        }

        if (this.targetDescriptors != null) {
            graph.a(b.g.b3.a, this.targetDescriptors);
            this.targetDescriptors = null;
        } else {
            graph.c_5(b.g.b3.a);
        }

        if (this.routeWeights != null) {
            graph.a("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", this.routeWeights);
            this.routeWeights = null;
        } else {
            graph.c_5("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        }

        b.j.y it;
        b.j.M edge;
        // Repeats the two reversal calls on exactly the edges flagged in edge2IsRouted, so every
        // edge reversed in installRerouting is turned back and no other edge is touched; this must
        // run before edge2IsRouted is set to null.
        for(it = graph.p(); it.f(); it.g()) {
            edge = it.b_4();
            if (this.edge2IsRouted.getBool(edge)) {
                graph.b(edge);
                b.g.ag.a(graph.a_5(edge));
            }
        }

        graph.c_5(Flags.EDGE_GROUP_KEY);
        this.edge2IsRouted = null;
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
            bu graph = setup.getGraph();
            b.j.P edge2Group = graph.b(Flags.EDGE_GROUP_KEY);
            if (edge2Group != null) {
                // The set drops repeated groups so each group is handled once per call, in
                // first-seen order.
                Set nodes = new HashSet();
                List grouping = new ArrayList(2);
                b.j.y incs = context.getEdges();

                while(incs.f()) {
                    Bucket group = (Bucket)edge2Group.get(incs.b_4());
                    if (group != null && nodes.add(group)) {
                        grouping.add(group);
                    }

                    incs.g();
                }

                EdgeDescriptor insets = setup.getRouter().getDefaultEdgeDescriptor();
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
                        b.j.M edge = (b.j.M)Bucket.getEdges(group).get(i);
                        boolean isRouted = this.edge2IsRouted.getBool(edge);
                        // Uses the edge's entry in routeWeights when that map exists, otherwise
                        // the router's default; a missing entry also falls back to the default.
                        EdgeDescriptor si = this.routeWeights != null ? (EdgeDescriptor)this.routeWeights.get(edge) : insets;
                        if (si == null) {
                            si = insets;
                        }

                        maxDesiredCost = Math.max(maxDesiredCost, isRouted ? si.getFirstSegmentLength() : si.getLastSegmentLength());
                    }

                    Bucket.setMaxCost(group, maxDesiredCost);

                    for(int i = 0; i < Bucket.getEdges(group).size(); ++i) {
                        b.j.M edge = (b.j.M)Bucket.getEdges(group).get(i);
                        // Excluded edges contribute no candidate paths to the group.
                        if (!setup.getRouter().isExcluded(edge, (b.j.J)graph)) {
                            Assignment mapping = context.getResult().getEdgeAssignment(edge);
                            if (mapping != null && mapping.candidates != null) {
                                List routes = mapping.candidates.toList();

                                for(int j = 0; j < routes.size(); ++j) {
                                    Path route = (Path)routes.get(j);
                                    Vertex target = route.getCell();
                                    // A candidate whose cell is owned by the edge's end node
                                    // edge.e() is left out, so the group only collects paths
                                    // through other cells.
                                    boolean isOwned = this.isRouteOwnedBy(target, edge.e());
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

    protected void initializeCurrentEdge(LayoutContext context) {
        super.initializeCurrentEdge(context);
        if (this.active) {
            bu graph = this.getSetup().getGraph();
            b.j.P edge2Group = graph.b(Flags.EDGE_GROUP_KEY);
            this.currentGroup = (Bucket)edge2Group.get(context.getCurrentEdge());
            // Caches are kept only when this edge and the previous one have equal non-null groups;
            // e.g. groups A, A, B clear before the first A and again before B, and any ungrouped
            // edge clears them too.
            if (this.currentGroup == null || this.previousGroup == null || !this.previousGroup.equals(this.currentGroup)) {
                this.clearCaches();
            }

            this.previousGroup = this.currentGroup;
        }
    }

    private void clearCaches() {
        this.routeCache.clear();
        this.nodeRouteCache.clear();
    }

    protected void finalizeCurrentEdge(LayoutContext context) {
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
    protected void finalizeEdges(LayoutContext context) {
        if (this.active) {
            List groups = this.collectEdges(context);
            this.reroutePaths(groups);
            this.refreshPaths(groups);
            this.assignRoutes(context, groups);
        }
    }

    /**
     * Returns the distinct group objects of the context's edges in first-seen order; edges without
     * a group, or a missing group map, add nothing.
     */
    private List collectEdges(LayoutContext context) {
        Set nodes = new HashSet();
        List grouping = new ArrayList(2);
        b.j.P edge2Group = this.getSetup().getGraph().b(Flags.EDGE_GROUP_KEY);
        b.j.y ctr = context.getEdges();

        while(ctr.f()) {
            b.j.M edge = ctr.b_4();
            if (edge2Group != null && edge2Group.get(edge) != null && nodes.add(edge2Group.get(edge))) {
                grouping.add(edge2Group.get(edge));
            }

            ctr.g();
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
                b.j.M edge = (b.j.M)Bucket.getEdges(group).get(i);
                EdgePath path = this.getContext().getCurrentResult().getPath(edge);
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
                            next.setPrevious(replacement);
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
        label48:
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
                            continue label48;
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
     * AssignmentProblem over their assignments.
     */
    private void assignRoutes(LayoutContext context, List groups) {
        Setup setup = this.getSetup();
        RoutingOptions options = setup.getRouter().getOptions();

        Iterator groupIterator = groups.iterator();
        while(groupIterator.hasNext()) {
            Bucket x = (Bucket)groupIterator.next();
            List ambiguousRoutes = new ArrayList(Bucket.getEdges(x).size());

            for(int i = 0; i < Bucket.getEdges(x).size(); ++i) {
                b.j.M edge = (b.j.M)Bucket.getEdges(x).get(i);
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
                    } else if (commonRoute.equals(r) || commonRoute.getCell().equals(r.getCell()) && commonRoute.getPrevious() == r.getPrevious() && (commonRoute.getPrevious() == null || commonRoute.getInterval().hasSameBounds(r.getInterval()))) {
                        solutions.add(context.getResult().getAssignment(q));
                        currentRoutes.add(q);
                    }
                }

                // A single matching path needs no joint assignment; otherwise the list is worked
                // from its head, and each split result is passed to problems.a until the list is
                // empty.
                if (solutions.size() > 1) {
                    b.j.j problems = new b.j.j();
                    problems.add(new AssignmentProblem(solutions, 0, options));

                    while(!problems.isEmpty()) {
                        b.j.j subProblems = ((AssignmentProblem)problems.remove(0)).split();
                        if (subProblems.size() > 0) {
                            problems.a(subProblems);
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
    protected double calculateCosts(Path route) {
        return this.currentGroup != null && !Bucket.getPaths(this.currentGroup).isEmpty() && !Bucket.getOwnPaths(this.currentGroup).contains(route) ? this.getContext().getConfiguration().getCosts().getGroupingPenalty() : 0.0D;
    }

    /**
     * Adds every path of the current group to the start routes, with its finished flag reset to
     * false first.
     */
    protected void appendStartRoutes(List routes) {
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
        EdgePath path = context.getCurrentResult().getPath(context.getCurrentEdge());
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
        Assignment assignment = this.getContext().getResult().getAssignment(path);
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
        EdgePath path = context.getCurrentResult().getPath(context.getCurrentEdge());
        if (path != null) {
            int i = 0;

            for(int count = path.size(); i < count; ++i) {
                Path route = path.get(i);
                route.setCost(0.0D);
                Vertex cell = route.getCell();
                if (!context.isSourceCell(cell) && !context.isTargetCell(cell)) {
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
     * True when the given object appears in the vertex's EDGE_ROUTES list or, failing that, its
     * NODE_ROUTES list; a vertex with neither list yields false.
     */
    private boolean isRouteOwnedBy(Vertex node, b.j.N group) {
        List edgeRoutes = this.getEdgeRouteList(node);
        if (edgeRoutes != null && edgeRoutes.contains(group)) {
            return true;
        } else {
            List nodeRoutes = this.getNodeRouteList(node);
            return nodeRoutes != null && nodeRoutes.contains(group);
        }
    }

    private List getNodeRouteList(Vertex node) {
        return (List)node.getData(Attribute.NODE_ROUTES);
    }

    private List getEdgeRouteList(Vertex node) {
        return (List)node.getData(Attribute.EDGE_ROUTES);
    }
}
