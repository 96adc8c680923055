/*
 * Immutable pairing of two layout nodes with a segment and an index; it exposes the lower and
 * higher of the two nodes' levels.
 */
package app.reroute;

import app.geom.Segment;

class NodeSpan {
   final LayoutNode start;
   final LayoutNode end;
   final Segment span;
   final int index;

   private NodeSpan(LayoutNode start, LayoutNode end, Segment span, int index) {
      this.start = start;
      this.end = end;
      this.span = span;
      this.index = index;
   }

   public int getMinLevel() {
      return Math.min(this.start.level, this.end.level);
   }

   public int getMaxLevel() {
      return Math.max(this.start.level, this.end.level);
   }

   /**
    * Delegates to the private constructor; the marker argument is not used.
    */
   NodeSpan(LayoutNode start, LayoutNode end, Segment span, int index, ConstructorMarker marker) {
      this(start, end, span, index);
   }
}
