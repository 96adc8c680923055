/*
 * What a route call hands each penalty before any round: the router, the graph, the group filter
 * and the routing.
 */
package app.reroute;

import app.layout.Graph;
import app.layout.group.Filter;

class Setup {
    private final Router router;
    private final Graph graph;
    private final Filter filter;
    private final Routing routing;

    Setup(Router router, Graph graph, Filter filter, Routing routing) {
        this.router = router;
        this.graph = graph;
        this.filter = filter;
        this.routing = routing;
    }

    Router getRouter() {
        return router;
    }

    Graph getGraph() {
        return graph;
    }

    Filter groupFilter() {
        return filter;
    }

    Routing routing() {
        return routing;
    }
}
