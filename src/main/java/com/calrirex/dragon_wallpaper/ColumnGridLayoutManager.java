/*
 * A GridLayoutManager that recomputes its span count from the RecyclerView's width when attached
 * to a window. onAttachedToWindow keeps a weak reference to the view and calls computeSpanCount.
 * If the view has no width yet, a one-shot LayoutSpanUpdater waits for the next global layout and
 * sets the span count again. setSpanCount records every value in requestedSpanCount, which both
 * paths pass back into computeSpanCount.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A {@link GridLayoutManager} that, on tablets, adjusts its span count so that the column width on the RecyclerView
 * stays close to the screen width divided by the requested number of columns.
 */
public class ColumnGridLayoutManager
        extends GridLayoutManager
{
    /**
     * Weak, so the manager does not keep the view reachable; reset on detach, after which
     * computeSpanCount returns the requested count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int columnCount)
    {
        super(context, columnCount);
    }

    /**
     * Computes the number of columns to use in the consuming {@link RecyclerView}.
     *
     * @param columns           the requested number of columns
     * @return                  the number of used columns
     */
    protected final int computeSpanCount(final int columns)
    {
        int spanCount = columns;
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            // Width 0 means the view is not laid out yet, so the work is deferred to a layout
            // listener and the requested count is returned for now.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSpanUpdater(recyclerView));
            }
            else {
                Context context = recyclerView.getContext();
                int minDifference = Integer.MAX_VALUE;
                final int MAX_COLUMNS = 9;

                int index = columns;
                // On non-tablets the requested column count is returned unchanged.
                if (DisplayUtils.isTablet(context)) {
                    int deviceWidth = recyclerView.getWidth();
                    // compute number of columns to use
                    int desiredColumnWidth = DisplayUtils.getScreenWidth(context) / columns;
                    int difference = Integer.MAX_VALUE;
                    // Tries counts from columns to columns+8, keeps the one whose column width is
                    // nearest the desired width, and stops once the difference grows. E.g. screen
                    // width 1200 and 3 columns give a desired width of 400; a 1600 wide view
                    // yields 533, then 400 at 4 columns (difference 0), then 320, so the loop
                    // breaks and 4 is used.
                    for (int i = 0; i < MAX_COLUMNS; i++) {
                        int newIndex = columns + i;
                        int newColWidth = deviceWidth / newIndex;

                        int newDifference = Math.abs(newColWidth - desiredColumnWidth);

                        if (newDifference < minDifference) {
                            index = newIndex;
                            minDifference = newDifference;
                        }
                        else if (newDifference > difference) {
                            break;
                        }
                        difference = newDifference;
                    }
                }
                spanCount = index;
            }
        }
        return spanCount;
    }

    //---------------------------------------------------------
    protected final class LayoutSpanUpdater
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        /**
         * The parent {@link RecyclerView}
         */
        private RecyclerView recyclerView;

        /**
         * Creates a new instance.
         *
         * @param recyclerView      the parent {@link RecyclerView}
         */
        public LayoutSpanUpdater(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // Removes itself first so it runs only once; the pre-Jelly Bean branch uses the older
            // method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Casts whatever layout manager the view holds at that moment to GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    //---------------------------------------------------------
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Every span count set here, including computed ones, becomes the input to the next
        // computeSpanCount.
        requestedSpanCount = spanCount;
    }
}
