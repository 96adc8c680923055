/*
 * Walks a snapshot of a list: ok() while an element is left, current() reads it, next() moves on.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

public class Cursor {
    private final List<?> items;
    private int index;

    public Cursor(List<?> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean ok() {
        return index < items.size();
    }

    public Object current() {
        return items.get(index);
    }

    public void next() {
        index++;
    }
}
