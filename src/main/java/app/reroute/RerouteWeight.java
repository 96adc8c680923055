/*
 * How often an edge's segments met others; heavier edges are rerouted first.
 */
package app.reroute;

class RerouteWeight {
    int count;

    static void increment(RerouteWeight weight) {
        weight.count++;
    }
}
