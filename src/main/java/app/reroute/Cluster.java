/*
 * Splits one level's assignments into segments of matching side ranges and turns those segments
 * into clusters for the next level down. partitionNodes splits the nodes by side direction.
 * groupRuns builds segments for each half and adds overlap segments, and mergeGroups combines the
 * two halves. buildClusters then indexes which segments hold each assignment and repeatedly
 * removes the cheapest segment, letting expandCluster register that segment's sides and bend ends
 * with a SideCollector, drop neighbouring segments it covers, and build a sub-cluster from its
 * deeper assignments. Every returned Cluster shares the Router owner and has level plus one.
 */
package app.reroute;

import app.base.EntryList;
import app.base.ListEntry;
import app.layout.Dock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One level of assignments being clustered; each instance keeps the segment work of one
 * buildClusters call in local structures, except the visited set.
 */
class Cluster {

    /**
     * Assignment objects at this level; partitionNodes reads each one's side at level to split and
     * sort them.
     */
    final List nodes;
    final int level;
    final Router owner;
    final boolean isLeaf;
    /**
     * mergeGroups skips an intersection segment whose range is already in this set.
     */
    final HashSet visited = new HashSet();

    Cluster(List n, int l, Router r) {
        this.nodes = n;
        this.level = l;
        this.owner = r;
        // Throws IndexOutOfBoundsException on an empty list, because the leaf flag is taken from
        // the first assignment's side at level l.
        this.isLeaf = ((Assignment) n.get(0)).getSide(l).isLeaf();
    }

    /**
     * Returns the sub-clusters for the next level; segments with fewer than two deeper assignments
     * produce no cluster, so the result can be empty even when aligns was not.
     */
    EntryList buildClusters() {
        boolean x = Flags.FLAG;
        EntryList ret = new EntryList();
        // Segments of both direction halves, already merged; the selection loop below consumes
        // this list until it is empty.
        EntryList aligns = this.partitionNodes();
        // Maps each Assignment to an EntryList of the ListEntry nodes (not the Segments) whose
        // segment holds it, so expandCluster can remove neighbouring entries from aligns directly.
        HashMap segs = new HashMap();
        ListEntry cur = aligns.firstEntry();

        Segment selected = null;
        int count = 0;
        int state;

        // Index, per assignment, the segment entries that contain it.
        scan:
        while (true) {
            if (cur == null) {
                state = 0;
                break;
            }
            selected = (Segment) cur.getValue();
            // Each segment is prepared once here, before the selection loop reads its cost or
            // coverage.
            Segment.prepare(selected);
            Iterator it = selected.assignments.iterator();
            if (x) {
                state = 2;
                break;
            }

            while (it.hasNext()) {
                Assignment assign = (Assignment) it.next();
                // An assignment held by several segments collects one entry per segment, e.g. an
                // assignment in segments S1 and S3 maps to [entry(S1), entry(S3)].
                count = segs.containsKey(assign) ? 1 : 0;
                if (x) {
                    state = 1;
                    break scan;
                }
                List list;
                lookup:
                {
                    // Reuses the list when the assignment was seen before; otherwise an empty list
                    // is created and registered under it.
                    if (count != 0) {
                        list = (List) segs.get(assign);
                        if (!x) {
                            break lookup;
                        }
                    }
                    list = new EntryList();
                    segs.put(assign, list);
                }
                list.add(cur);
                if (x) {
                    break;
                }
            }
            cur = cur.next();
            if (x) {
                state = 0;
                break;
            }
        }

        // Repeatedly take the cheapest segment and expand it into a sub-cluster.
        while (true) {
            switch (state) {
                case 0:
                    // The size is re-read every round because expandCluster may remove further
                    // entries from aligns besides the chosen one.
                    count = aligns.size();
                    state = 1;
                    continue;
                case 1:
                    if (count > 0) {
                        ListEntry minCur = this.findMinimum(aligns);
                        selected = (Segment) minCur.getValue();
                        if (x) {
                            return aligns;
                        }
                        // Removing the chosen entry first means every round shrinks aligns by at
                        // least one, so the loop ends.
                        aligns.removeEntry(minCur);
                        state = 2;
                        continue;
                    }
                    break;
                default:
                    // Null means fewer than two of the segment's assignments have depth greater
                    // than level + 1.
                    Cluster c = this.expandCluster(selected, aligns, segs);
                    if (c != null) {
                        ret.add(c);
                        if (x) {
                            break;
                        }
                    }
                    state = 0;
                    continue;
            }
            return ret;
        }
    }

    /**
     * Registers the picked segment's sides and same-level bend ends with one SideCollector,
     * removes neighbouring segments that pick covers, and builds a cluster one level deeper from
     * the assignments that go further down.
     */
    private Cluster expandCluster(Segment pick, EntryList aligns, HashMap segs) {
        boolean x = Flags.FLAG;
        // Entries already queued in cursors; stops a neighbour that shares several assignments
        // with pick from being queued twice.
        HashSet seen = new HashSet();
        ArrayList cursors = new ArrayList();
        // Assignments of pick whose depth exceeds level + 1; they become the nodes of the returned
        // sub-cluster.
        ArrayList assigns = new ArrayList();
        List sides = new ArrayList(5);

        // The collector receives the sides list that the loop below fills.
        SideCollector sc = new SideCollector(pick.range, sides);

        outer:
        for (Object o : pick.assignments) {
            retry:
            while (true) {
                Assignment assign = (Assignment) o;
                Side s = assign.getSide(this.level);
                Object found;
                collect:
                {
                    // A single-assignment segment registers nothing and adds no deeper assignment,
                    // so it never yields a cluster; its neighbours are still gathered below.
                    if (pick.assignments.size() > 1) {
                        sides.add(s);
                        s.register(sc);

                        for (Bend bend : (List<Bend>) assign.getBends()) {
                            found = bend.getSource();
                            if (x) {
                                break collect;
                            }
                            // Only bend ends on this cluster's level are attached; ends on other
                            // levels are ignored here.
                            if (found != null && bend.getSourceLevel() == this.level) {
                                bend.attachSource(sc);
                            }
                            if (bend.getTarget() == null || bend.getTargetLevel() != this.level) {
                                continue;
                            }
                            bend.attachTarget(sc);
                            if (x) {
                                break;
                            }
                        }

                        // E.g. at level 2, an assignment of depth 4 qualifies and one of depth 3
                        // does not.
                        if (assign.getDepth() > this.level + 1) {
                            assigns.add(assign);
                        }
                    }
                    // Entries of every segment that holds this assignment, pick's own entry
                    // included.
                    found = segs.get(assign);
                }

                Iterator jt = ((List) found).iterator();
                while (true) {
                    if (!jt.hasNext()) {
                        continue outer;
                    }
                    ListEntry seg = (ListEntry) jt.next();
                    // The loop variable is reassigned here, but leaving through continue outer
                    // makes the for-each assign the next assignment before the retry block reads
                    // it again.
                    o = seg.getValue();
                    if (x) {
                        break;
                    }
                    // pick itself is skipped, and seen.add returns false for an entry already
                    // reached through an earlier assignment.
                    if (o != pick && seen.add(seg)) {
                        cursors.add(seg);
                        if (x) {
                            break retry;
                        }
                    }
                }
            }
            break;
        }

        // The collector is committed only when it holds at least one side.
        if (sc.getSides().size() > 0) {
            sc.commit();
        }

        int i = 0;
        int limit;
        while (true) {
            if (i < cursors.size()) {
                ListEntry entry = (ListEntry) cursors.get(i);
                // A neighbour covered by pick's assignments leaves aligns, so it can no longer be
                // chosen as a minimum; uncovered neighbours stay for later rounds.
                limit = ((Segment) entry.getValue()).isCoveredBy(pick.assignments) ? 1 : 0;
                if (x) {
                    break;
                }
                if (limit != 0) {
                    aligns.removeEntry(entry);
                }
                i++;
                if (!x) {
                    continue;
                }
            }
            limit = assigns.size();
            break;
        }

        // Example: three deeper assignments give a Cluster of three at level + 1, while one or
        // none gives null.
        return limit > 1 ? new Cluster(assigns, this.level + 1, this.owner) : null;
    }

    /**
     * Splits nodes into those whose side direction at this level is identical (==) to the first
     * node's and the rest, sorts each half with LevelOrder, groups each half into segments and
     * merges the two.
     */
    private EntryList partitionNodes() {
        boolean x = Flags.FLAG;
        Dock minRow = null;
        ArrayList pos = new ArrayList(this.nodes.size());
        ArrayList neg = new ArrayList(this.nodes.size());

        for (Assignment assign : (List<Assignment>) this.nodes) {
            Dock row = assign.getSide(this.level).dock();
            // The first assignment fixes the reference direction, so it always lands in pos.
            if (minRow == null) {
                minRow = row;
            }

            if (minRow == row) {
                pos.add(assign);
                if (!x) {
                    continue;
                }
            }
            neg.add(assign);
            if (x) {
                break;
            }
        }

        LevelOrder lt = new LevelOrder(this);
        // groupRuns merges only neighbouring assignments with matching ranges, so this sort order
        // decides which ones share a segment.
        Collections.sort(pos, lt);
        Collections.sort(neg, lt);
        EntryList lg = this.groupRuns(pos);
        EntryList rg = this.groupRuns(neg);
        return this.mergeGroups(lg, rg);
    }

    // Groups consecutive assignments with matching ranges into segments and
    // inserts a segment for each overlap that is not yet present.
    private EntryList groupRuns(ArrayList assigns) {
        boolean x = Flags.FLAG;
        EntryList groups = new EntryList();
        Segment seg = null;

        int i = 0;
        // First pass: a new Segment starts whenever the range stops matching the current segment's
        // range, e.g. ranges A, A, B, A give three segments.
        while (i < assigns.size()) {
            Assignment assign = (Assignment) assigns.get(i);
            merge:
            {
                if (seg != null && seg.range.matches(assign.getSide(this.level).getRange())) {
                    seg.add(assign);
                    if (!x) {
                        break merge;
                    }
                }
                seg = new Segment(this, assign);
                groups.add(seg);
            }
            i++;
            if (x) {
                break;
            }
        }

        // Second pass: each segment g1 is compared with every segment that comes before it in
        // groups.
        ListEntry gl = groups.firstEntry();
        EntryList result;
        outer:
        while (gl != null) {
            Segment g1 = (Segment) gl.getValue();
            Range r1 = g1.range;
            retry:
            while (true) {
                Range current = r1;
                result = groups;
                if (x) {
                    return result;
                }
                ListEntry gr = result.firstEntry();
                // Walks from the head up to, but not including, gl.
                while (gr != gl) {
                    Segment g2 = (Segment) gr.getValue();
                    Range r2 = g2.range;
                    r1 = current;
                    if (x) {
                        continue retry;
                    }
                    check:
                    {
                        // A segment whose range contains an earlier one's takes over that one's
                        // assignments and gets no overlap segment with it.
                        if (r1.contains(r2)) {
                            g1.addAssignments(g2.assignments);
                            if (!x) {
                                break check;
                            }
                        }
                        // Otherwise a partial overlap yields an intersection range, which is
                        // inserted as a new segment unless a segment with that range already
                        // follows gl.
                        if (current.overlaps(r2, 1e-06)) {
                            Range intersection = Range.intersection(current, r2);
                            int found = 0;
                            // The search starts after gl, so segments inserted here are later
                            // visited as g1 themselves and compared with everything before them.
                            ListEntry hg = gl.next();
                            while (true) {
                                int cmp;
                                search:
                                {
                                    if (hg != null) {
                                        Range h = ((Segment) hg.getValue()).range;
                                        double max = h.getMax();
                                        double bound = intersection.getMax() + 1e-06;
                                        // cmp is 1 when h ends beyond the intersection's max plus
                                        // 1e-06, 0 when it ends exactly at that bound, and -1
                                        // below it.
                                        cmp = max > bound ? 1 : max == bound ? 0 : -1;
                                        if (!x) {
                                            // The scan continues only while h lies within the
                                            // intersection's bounds, give or take 1e-06; the first
                                            // segment that does not becomes the insertion point.
                                            if (cmp <= 0 && !(h.getMin() < intersection.getMin() - 1e-06)) {
                                                // A following segment with a matching range means
                                                // the intersection already exists, so nothing is
                                                // inserted.
                                                if (h.matches(intersection)) {
                                                    found = 1;
                                                    if (!x) {
                                                        cmp = found;
                                                        break search;
                                                    }
                                                }
                                                hg = hg.next();
                                                if (!x) {
                                                    continue;
                                                }
                                                cmp = found;
                                            } else {
                                                cmp = found;
                                            }
                                        }
                                    } else {
                                        cmp = found;
                                    }
                                }
                                // cmp is 0 unless a matching segment was found; e.g. with no later
                                // segments hg is null and the intersection goes at the end.
                                if (cmp == 0) {
                                    Segment ins = new Segment(this, g1, g2, intersection);
                                    if (hg == null) {
                                        groups.addLast(ins);
                                        if (!x) {
                                            break;
                                        }
                                    }
                                    groups.insertBefore(ins, hg);
                                }
                                break;
                            }
                        }
                    }
                    gr = gr.next();
                    if (x) {
                        break;
                    }
                }
                gl = gl.next();
                if (x) {
                    break;
                }
                continue outer;
            }
            break;
        }

        result = groups;
        return result;
    }

    /**
     * Combines the two halves: right is walked from its tail, and each right segment is compared
     * with the left segments from left's tail backwards.
     */
    private EntryList mergeGroups(EntryList left, EntryList right) {
        boolean x = Flags.FLAG;
        EntryList groups = new EntryList();
        ListEntry gr = right.lastEntry();
        EntryList result;

        outer:
        while (gr != null) {
            Segment g2 = (Segment) gr.getValue();
            Range r2 = g2.range;
            retry:
            while (true) {
                Range current = r2;
                result = left;
                if (x) {
                    return result;
                }
                ListEntry gl = result.lastEntry();
                while (gl != null) {
                    Segment g1 = (Segment) gl.getValue();
                    Range r1 = g1.range;
                    // From here r2 holds the left range while current keeps the right one, so the
                    // first test compares the two ranges.
                    r2 = r1;
                    if (x) {
                        continue retry;
                    }

                    // Equal ranges: g1 absorbs g2, g2 is not added to groups, and the scan moves
                    // on to the next right segment.
                    if (r2.matches(current)) {
                        g1.absorb(g2);
                        if (!x) {
                            break;
                        }
                    }

                    // A right range that contains the left one takes the left assignments and is
                    // added once; the left segment itself is still appended at the end with the
                    // rest of left.
                    if (current.contains(r1)) {
                        g2.addAssignments(g1.assignments);
                        groups.add(g2);
                        if (!x) {
                            break;
                        }
                    }

                    check:
                    {
                        // A left range that contains the right one takes the right assignments
                        // instead, and the scan goes on through earlier left segments.
                        if (r1.contains(current)) {
                            g1.addAssignments(g2.assignments);
                            if (!x) {
                                break check;
                            }
                        }
                        if (r1.overlaps(current, 1e-06)) {
                            Range intersection = Range.intersection(r1, current);
                            // An intersection segment is skipped when this cluster's visited set
                            // already holds that range; a new range is added to it.
                            if (this.visited.add(intersection)) {
                                Segment ins = new Segment(this, g1, g2, intersection);
                                groups.add(ins);
                            }
                        }
                    }

                    gl = gl.previous();
                    if (gl != null) {
                        continue;
                    }
                    // Reached only after every left segment was checked without an equal or
                    // containing match, so g2 joins groups exactly once.
                    groups.add(g2);
                    if (x) {
                        break;
                    }
                }
                gr = gr.previous();
                if (x) {
                    break;
                }
                continue outer;
            }
            break;
        }

        // Result order: right segments and intersections in the order the scan produced them,
        // followed by all of left in its own order.
        groups.appendAll(left);
        result = groups;
        return result;
    }

    /**
     * Linear scan for the entry whose segment has the lowest getCost; the strict less-than keeps
     * the earliest of equal costs, e.g. costs 3, 1, 1 return the second entry. An empty list, or
     * costs that are never below Double.MAX_VALUE, give null.
     */
    private ListEntry findMinimum(EntryList segs) {
        boolean x = Flags.FLAG;
        double currentMin = Double.MAX_VALUE;
        ListEntry last = null;
        ListEntry cur = segs.firstEntry();
        ListEntry localCur;

        while (cur != null) {
            localCur = cur;
            if (x) {
                return localCur;
            }

            double d = ((Segment) localCur.getValue()).getCost();
            if (d < currentMin) {
                currentMin = d;
                last = cur;
            }

            cur = cur.next();
            if (x) {
                break;
            }
        }

        localCur = last;
        return localCur;
    }
}
