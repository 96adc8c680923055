/*
 * Key pairing a link with an index, with value equality on both so it works in hash maps; static
 * helpers read and change its fields.
 */
package app.reroute;

import app.base.Edge;

class LabelKey {
   private Edge link;
   private int index;

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         LabelKey key = (LabelKey)other;
         if (this.index != key.index) {
            return false;
         } else {
            if (this.link != null) {
               if (!this.link.equals(key.link)) {
                  return false;
               }
            } else if (key.link != null) {
               return false;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Example: a link hash of 7 with index 2 gives 31 * 7 + 2 = 219, and a null link gives just the
    * index.
    */
   public int hashCode() {
      int hash = this.link != null ? this.link.hashCode() : 0;
      hash = 31 * hash + this.index;
      return hash;
   }

   public static LabelKey create(Edge link, int index) {
      return new LabelKey(link, index);
   }

   private LabelKey(Edge link, int index) {
      this.link = link;
      this.index = index;
   }

   LabelKey(Edge link, int index, ConstructorMarker marker) {
      this(link, index);
   }

   static Edge linkOf(LabelKey key) {
      return key.link;
   }

   static int indexOf(LabelKey key) {
      return key.index;
   }

   /**
    * Changing the index changes equals and hashCode, so a key must not be altered while it sits in
    * a hash map or set.
    */
   static int setIndex(LabelKey key, int index) {
      key.index = index;
      return index;
   }
}
