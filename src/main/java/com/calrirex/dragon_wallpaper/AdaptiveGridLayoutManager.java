package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A {@link GridLayoutManager} that fits as many columns of at least the minimum width (plus the
 * horizontal item spacing, both in dp) as the RecyclerView's width holds, within the span limits.
 */
public class AdaptiveGridLayoutManager
        extends GridLayoutManager
{
    private final int minSpanCount;
    private final int maxSpanCount;
    private final float columnWidth;
    private final float spacingX;
    private final boolean adaptive;
    private int lastWidth;

    public AdaptiveGridLayoutManager(Context context, int minSpanCount, int maxSpanCount, int minColumnWidth,
                                     float itemSpacingX, float itemSpacingY, boolean adaptive)
    {
        // Starts at the minimum span count until the first layout measures a width.
        super(context, minSpanCount);
        this.minSpanCount = minSpanCount;
        this.maxSpanCount = maxSpanCount;
        float density = context.getResources().getDisplayMetrics().density;
        // Kept in pixels. For example, 120dp at density 2 is 240px.
        this.columnWidth = minColumnWidth * density;
        this.spacingX = itemSpacingX * density;
        this.adaptive = adaptive;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Recomputes only when the usable width changes, so plain relayouts keep the span. A width
        // of 0 before the first measure is skipped. When adaptive is off, the span stays at the
        // minimum.
        if (adaptive && width > 0 && width != lastWidth) {
            lastWidth = width;
            // n columns need n widths plus n-1 gaps. With 1080px, 240px columns and 16px gaps,
            // (1080+16)/(240+16) is 4.28, so 4 columns.
            int spanCount = (int) ((width + spacingX) / (columnWidth + spacingX));
            setSpanCount(Math.max(minSpanCount, Math.min(maxSpanCount, spanCount)));
        }
        super.onLayoutChildren(recycler, state);
    }
}
