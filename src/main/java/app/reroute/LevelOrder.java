/*
 * Orders assignments by the range of their side at a cluster's level: by its start, then its end.
 */
package app.reroute;

import java.util.Comparator;

class LevelOrder implements Comparator {
    private final Cluster cluster;

    LevelOrder(Cluster cluster) {
        this.cluster = cluster;
    }

    public int compare(Object a, Object b) {
        Range r = ((Assignment) a).getSide(cluster.level).getRange();
        Range s = ((Assignment) b).getSide(cluster.level).getRange();
        int c = Double.compare(r.getMin(), s.getMin());
        return c != 0 ? c : Double.compare(r.getMax(), s.getMax());
    }
}
