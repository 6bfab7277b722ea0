// Stand-in for the Velmenix player SDK (see VelmenixPlayer): the player's view, a black frame (the
// stand-in draws no picture) that holds the controls.
package com.velmenix.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VelmenixPlayerLayout extends FrameLayout {
    public VelmenixPlayerLayout(Context context) {
        this(context, null);
    }

    public VelmenixPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
