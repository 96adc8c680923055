/*
 * Gives edges that share a group with the current edge common ranges where their segments
 * coincide. detach finds the group's bucket in graph data and keeps its links that are
 * neither fixed nor unroutable. When at least two remain, each is wrapped in a Candidate.
 * resolveGroups then walks the candidates' segments index by index, grouping those with equal side
 * and offset and narrowing each group to one shared range. Finally each candidate's assignment is
 * stored in the context's placements under its link.
 */
package app.reroute;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EntryList;
import app.layout.Graph;

import java.util.ArrayList;
import java.util.Collections;

class LabelPlacer extends Penalty {
   private DataProvider edgeGroups;

   /**
    * Fetched on first use and cached until reset; when the graph has no such data this stays null,
    * and detach does nothing beyond the base step.
    */
   private DataProvider getEdgeGroups() {
      if (this.edgeGroups == null) {
         this.edgeGroups = this.context().model().getDataProvider(Flags.EDGE_GROUP_KEY);
      }

      return this.edgeGroups;
   }

   protected void reset() {
      this.edgeGroups = null;
   }

   protected void detach(LayoutContext context) {
      boolean alternate = Flags.ALTERNATE;
      super.detach(context);
      Graph graph = this.context().model();
      DataProvider groups = this.getEdgeGroups();
      Bucket bucket = groups != null ? (Bucket)groups.get(context.edge()) : null;
      if (bucket != null) {
         EntryList links = new EntryList();
         int position = 0;
         int result;

         while(true) {
            if (position < Bucket.getEdges(bucket).size()) {
               Edge link = (Edge)Bucket.getEdges(bucket).get(position);
               result = this.layoutContext().settings().isFixed(link, graph) ? 1 : 0;
               if (alternate) {
                  break;
               }

               if (result == 0 && Flags.isRoutable(link, graph)) {
                  links.add(link);
               }

               ++position;
               if (!alternate) {
                  continue;
               }
            }

            result = links.size();
            break;
         }

         // A single remaining link has nothing to share ranges with, so it is left as routed.
         if (result > 1) {
            ArrayList candidates = new ArrayList(links.size());
            EdgeCursor cursor = links.cursor();

            while(true) {
               if (cursor.ok()) {
                  candidates.add(new Candidate(cursor.edge(), graph));
                  cursor.next();
                  if (alternate) {
                     break;
                  }

                  if (!alternate) {
                     continue;
                  }
               }

               this.resolveGroups(candidates, 0);
               break;
            }

            Placements placements = this.layoutContext().getResult();
            int current = 0;

            while(current < candidates.size()) {
               Candidate candidate = (Candidate)candidates.get(current);
               Assignment assignment = Candidate.createAssignment(candidate, this.context());
               placements.put(candidate.link, assignment);
               ++current;
               if (alternate) {
                  break;
               }
            }

         }
      }
   }

   /**
    * Each recursion looks one segment index deeper inside a group, so candidates meet at index i+1
    * only if they matched at every earlier index. The recursion ends when no group of two remains,
    * at the latest after the longest segment array.
    */
   private void resolveGroups(ArrayList candidates, int index) {
      boolean alternate = Flags.ALTERNATE;
      for (ArrayList group : (ArrayList<ArrayList>) this.splitByIndex(candidates, index)) {
         this.mergeRanges(group, index);
         this.resolveGroups(group, index + 1);
         if (alternate) {
            break;
         }
      }

   }

   // Groups candidates that agree in side and offset at the given index; only groups of two or more are kept.
   private ArrayList splitByIndex(ArrayList candidates, int index) {
      boolean alternate = Flags.ALTERNATE;
      ArrayList eligible = new ArrayList(candidates.size());
      int position = 0;

      while(true) {
         if (position < candidates.size()) {
            Candidate candidate = (Candidate)candidates.get(position);
            if (alternate) {
               break;
            }

            if (candidate.segments.length > index) {
               eligible.add(candidate);
            }

            ++position;
            if (!alternate) {
               continue;
            }
         }

         // Sorting puts matching candidates next to each other. Each candidate is compared only
         // with its neighbour, so offsets 0, 0.0000006 and 0.0000012 still form one group although
         // the ends differ by more than 1e-6.
         Collections.sort(eligible, new OffsetComparator(this, index));
         break;
      }

      ArrayList groups = new ArrayList();
      Candidate previous = null;
      ArrayList group = new ArrayList();

      for (Candidate candidate : (ArrayList<Candidate>) eligible) {
         if (alternate) {
            return groups;
         }

         if (previous != null && (candidate.sides[index] != previous.sides[index] || Math.abs(candidate.offsets[index] - previous.offsets[index]) >= 1.0E-6D)) {
            if (group.size() >= 2) {
               groups.add(group);
               // A fresh list is needed because the finished group is now held in groups.
               group = new ArrayList();
               if (alternate) {
                  group.clear();
               }
            } else {
               // A run of one candidate is dropped, and the same list collects the next run.
               group.clear();
            }
         }

         group.add(candidate);
         previous = candidate;
         if (alternate) {
            break;
         }
      }

      if (group.size() >= 2) {
         groups.add(group);
      }

      return groups;
   }

   // Narrows the ranges of a group to their common part and gives that range to every candidate.
   private void mergeRanges(ArrayList group, int index) {
      boolean alternate = Flags.ALTERNATE;
      // Only the first candidate decides whether the group has a range at this index.
      if (!((Candidate)group.get(0)).hasRange(index)) {
         return;
      }

      Range merged = null;
      int position = 0;
      Object current = null;
      int pending;

      while(true) {
         if (position < group.size()) {
            Range range = ((Candidate)group.get(position)).ranges[index];
            current = merged;
            if (alternate) {
               pending = 1;
               break;
            }

            narrow: {
               // A range inside the current one replaces it. If the current one already lies
               // inside the new range, it is kept. Otherwise Range.intersection combines them. For
               // [0,10], [2,8] and [5,12], the result is [2,8] after two steps, then the intersect
               // of [2,8] and [5,12].
               if (current == null || merged.contains(range)) {
                  merged = range;
                  if (!alternate) {
                     break narrow;
                  }
               }

               if (!range.contains(merged)) {
                  merged = Range.intersection(merged, range);
               }
            }

            ++position;
            if (!alternate) {
               continue;
            }
         }

         position = 0;
         pending = 0;
         break;
      }

      // Second pass: stores the one merged Range object in every candidate at this index, so they
      // all share it.
      while(true) {
         if (pending != 0) {
            ((Candidate)current).ranges[index] = merged;
            ++position;
            if (!alternate) {
               pending = 0;
               continue;
            }
         } else if (position < group.size()) {
            current = group.get(position);
            pending = 1;
            continue;
         }

         return;
      }
   }
}
