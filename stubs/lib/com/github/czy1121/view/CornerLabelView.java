package com.github.czy1121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CornerLabelView library (com.github.czy1121.view), which no registry serves:
 * the holders only declare a field of it, so it is a plain View.
 */
public class CornerLabelView extends View {

    public CornerLabelView(Context context) {
        super(context);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
