/*
 * An edge label: its box and its mode; mode HIDDEN marks a label that takes no room. The graph
 * holds an edge's labels as a LabelLayout[] under KEY.
 */
package app.layout;

import app.geom.Rect;

public class LabelLayout {
    public static final Object KEY = "layout.EDGE_LABELS";
    public static final int HIDDEN = 255;

    private final Rect bounds;
    private final int mode;

    public LabelLayout(Rect bounds, int mode) {
        this.bounds = bounds;
        this.mode = mode;
    }

    public Rect bounds() {
        return bounds;
    }

    public int getMode() {
        return mode;
    }
}
