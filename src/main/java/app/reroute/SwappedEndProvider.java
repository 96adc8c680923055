/*
 * What EdgeRerouter puts in place of a provider of end data (a group id or an end descriptor)
 * while it routes: for an edge it reversed, what the saved provider of the other end held,
 * otherwise what the saved provider of its own end held.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;

class SwappedEndProvider implements DataProvider {
    private final EdgeRerouter owner;
    private final DataProvider own;
    private final DataProvider other;

    SwappedEndProvider(EdgeRerouter owner, DataProvider own, DataProvider other) {
        this.owner = owner;
        this.own = own;
        this.other = other;
    }

    public Object get(Object edge) {
        DataProvider p = edge instanceof Edge && owner.isReversed((Edge) edge) ? other : own;
        return p == null ? null : p.get(edge);
    }
}
