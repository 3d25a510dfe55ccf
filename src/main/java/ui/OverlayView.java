/*
 * Building the view also attaches it: the constructor adds it to parent at full width and height.
 * Its background is black at alpha 0x80 of 0xFF. Being clickable, it consumes taps that would
 * otherwise reach the views underneath.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading overlay over the engine's frame: a dimmed layer with a spinner that takes the
 * touches while it is shown.
 */
public class OverlayView extends FrameLayout {
    public OverlayView(Context context, ViewGroup parent) {
        super(context);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
