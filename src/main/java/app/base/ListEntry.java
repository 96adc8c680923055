/*
 * One node of an EntryList: its value and its neighbours.
 */
package app.base;

public class ListEntry {
    Object value;
    ListEntry next;
    ListEntry previous;

    ListEntry(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public ListEntry next() {
        return next;
    }

    public ListEntry previous() {
        return previous;
    }
}
