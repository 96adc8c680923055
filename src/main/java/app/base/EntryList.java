/*
 * A doubly linked java.util.List whose nodes (ListEntry) can be held and removed or inserted
 * before directly.
 */
package app.base;

import java.util.AbstractSequentialList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Keeps first, last and size in step as entries are linked in or out, so insertBefore and
 * removeEntry work in constant time on an entry the caller already holds. The list iterator walks
 * entries from an index and sends its add and remove back through these two methods, which also
 * bump the modCount inherited from AbstractList.
 */
public class EntryList extends AbstractSequentialList<Object> {
    private ListEntry first;
    private ListEntry last;
    private int size;

    public ListEntry firstEntry() {
        return first;
    }

    public ListEntry lastEntry() {
        return last;
    }

    public int size() {
        return size;
    }

    public ListEntry addLast(Object value) {
        return insertBefore(value, null);
    }

    /** Inserts value before entry, or at the end when entry is null. */
    public ListEntry insertBefore(Object value, ListEntry entry) {
        ListEntry e = new ListEntry(value);
        e.next = entry;
        // When appending, e links after the current last; a null previous makes e the new head.
        e.previous = entry == null ? last : entry.previous;
        if (e.previous == null) {
            first = e;
        } else {
            e.previous.next = e;
        }
        if (entry == null) {
            last = e;
        } else {
            entry.previous = e;
        }
        size++;
        modCount++;
        return e;
    }

    /**
     * e must be linked into this list; its own next and previous links are left as they were.
     */
    public void removeEntry(ListEntry e) {
        if (e.previous == null) {
            first = e.next;
        } else {
            e.previous.next = e.next;
        }
        if (e.next == null) {
            last = e.previous;
        } else {
            e.next.previous = e.previous;
        }
        size--;
        modCount++;
    }

    /**
     * addAll goes through listIterator(size()), whose add inserts before a null next, so other's
     * elements are appended in order.
     */
    public void appendAll(EntryList other) {
        addAll(other);
    }

    /** A cursor over the elements; edge() reads one that is an edge. */
    public EdgeCursor cursor() {
        // The cursor copies the values, so later changes to this list do not move it.
        return new EdgeCursor(this);
    }

    public ListIterator<Object> listIterator(int index) {
        // index runs from 0 to size; at size, start is null, the end position.
        ListEntry at = first;
        for (int i = 0; i < index; i++) {
            at = at.next;
        }
        ListEntry start = at;
        int startIndex = index;
        return new ListIterator<Object>() {
            ListEntry next = start;
            ListEntry lastReturned;
            int nextIndex = startIndex;

            public boolean hasNext() {
                return next != null;
            }

            public Object next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                lastReturned = next;
                next = next.next;
                nextIndex++;
                return lastReturned.value;
            }

            public boolean hasPrevious() {
                return nextIndex > 0;
            }

            public Object previous() {
                if (nextIndex == 0) {
                    throw new NoSuchElementException();
                }
                // Stepping back from the end, where next is null, lands on last; lastReturned then
                // equals next, which remove uses to spot a backward step.
                next = next == null ? last : next.previous;
                lastReturned = next;
                nextIndex--;
                return lastReturned.value;
            }

            public int nextIndex() {
                return nextIndex;
            }

            public int previousIndex() {
                return nextIndex - 1;
            }

            public void remove() {
                // After previous() the removed entry is next, so next steps past it and the index
                // stays. After next() it lies behind the cursor, so the index drops: at index 2
                // after next(), remove leaves nextIndex 1.
                if (lastReturned == next) {
                    next = next.next;
                } else {
                    nextIndex--;
                }
                removeEntry(lastReturned);
                lastReturned = null;
            }

            public void set(Object value) {
                lastReturned.value = value;
            }

            public void add(Object value) {
                // Inserting before next means a following previous() returns the new element.
                insertBefore(value, next);
                nextIndex++;
                lastReturned = null;
            }
        };
    }
}
