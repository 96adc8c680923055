/*
 * A BinaryHeap item: its key, its value and its current index in the heap.
 */
package app.reroute;

class HeapEntry {
    Object key;
    Object value;
    int index;

    HeapEntry(Object key, Object value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }
}
