/*
 * Orders assignments by the range of their side at a cluster's level: by its end, then by its start
 * from the last, so a range comes after the ranges it contains.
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
        int c = Double.compare(r.getMax(), s.getMax());
        return c != 0 ? c : Double.compare(s.getMin(), r.getMin());
    }
}
