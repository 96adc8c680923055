/*
 * Orders candidates by their side's direction at one segment index, then by their offset there.
 */
package app.reroute;

import java.util.Comparator;

class OffsetComparator implements Comparator {
    private final int index;

    OffsetComparator(LabelPlacer placer, int index) {
        this.index = index;
    }

    public int compare(Object a, Object b) {
        Candidate c = (Candidate) a;
        Candidate d = (Candidate) b;
        int order = c.sides[index].compareTo(d.sides[index]);
        return order != 0 ? order : Double.compare(c.offsets[index], d.offsets[index]);
    }
}
