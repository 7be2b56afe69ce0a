// Stand-in for com.support's list view; label() is its view-type label.
package com.support.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    private String label;

    public RecyclerView(Context context, String label) {
        super(context);
        this.label = label;
    }

    public String label() {
        return label;
    }
}
