package com.calrirex.dragon_wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

/**
 * Base for list screens: subclasses supply layout type, sizing, decoration and adapter, and
 * onCreate wires them into the view with id recycler.
 */
public abstract class AndromoRecyclerActivity
        extends AndromoActivity
{
    // RecyclerView data as follows:
    protected RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    //=========================================================
    /**
     * Returns the type of layout that should be applied to the selection list:
     * <ul>
     *     <li><b>0</b>: draw each item linearly</li>
     *     <li><b>1</b>: draw each item in a grid with a specific number of columns</li>
     *     <li><b>2</b>: draw each item in an adaptive grid</li>
     * </ul>
     *
     * @return          the type of layout to apply to the selection list
     */
    protected abstract int getLayoutType();

    /**
     * Used only when getLayoutType() is 1.
     */
    protected abstract int getColumnCount();
    /**
     * The span limits, minimum column width, item spacing and adaptive flag are used only when
     * getLayoutType() is 2.
     */
    protected abstract int getMinSpanCount();
    protected abstract int getMaxSpanCount();
    protected abstract int getMinColumnWidth();
    protected abstract float getItemSpacingX();
    protected abstract float getItemSpacingY();
    protected abstract boolean isAdaptiveEnabled();
    /**
     * 1 adds grid spacing, 2 adds a divider, and any other value adds no decoration.
     */
    protected abstract int getDecorationType();
    protected abstract float getDecorationSpacing();
    protected abstract RecyclerView.Adapter createAdapter();

    //=========================================================
    /**
     * Applies a specific divider to the RecyclerView.
     *
     * @param recyclerView      the RecyclerView
     * @param dividerType       the type of divider to use
     * @param dividerSpacing    if using a grid, the desired decoration to apply
     */
    private static void applyItemDecoration(RecyclerView recyclerView,
                                            int dividerType,
                                            final float dividerSpacing)
    {
        // Each call adds a new decoration, so calling this twice on one view doubles the spacing
        // or dividers.
        if (dividerType == 1) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(recyclerView.getContext(), dividerSpacing));
        }
        else if (dividerType == 2) {
            recyclerView.addItemDecoration(new SimpleDividerDecoration(recyclerView.getContext()));
        }
    }

    //=========================================================
    @Override
    public void onActivityReenter(int resultCode, Intent data)
    {
        super.onActivityReenter(resultCode, data);
        // Postpones the return transition until the list has laid out, so the shared element is
        // matched against views that exist.
        if (transitionsSupported) {
            // Request to start a postponed Activity transition
            supportPostponeEnterTransition();
            // Wait for the UI to be ready before starting the transition
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removed on the first pre-draw so the transition starts once and not on every
                    // frame.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // Stopping a fling first keeps the list from scrolling under an exit transition; the view
        // is null if onCreate never ran.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // View from layout
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // use this setting to improve performance if you know that changes in content do not change the layout size of
        // the RecyclerView
        recyclerView.setHasFixedSize(true);

        // set layout manager
        if (getLayoutType() == 1) {
            // grid with a fixed number of columns
            layoutManager = new ColumnGridLayoutManager(this, getColumnCount());
            // The layout manager must be set before decorations are added, because the divider
            // reads the orientation from it.
            recyclerView.setLayoutManager(layoutManager);
            applyItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        }
        else if (getLayoutType() == 2) {
            // adaptive grid
            layoutManager = new AdaptiveGridLayoutManager(
                    this,
                    getMinSpanCount(),
                    getMaxSpanCount(),
                    getMinColumnWidth(),
                    getItemSpacingX(),
                    getItemSpacingY(),
                    isAdaptiveEnabled());
            recyclerView.setLayoutManager(layoutManager);
            applyItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        }
        else if (getLayoutType() == 0) {
            // linear list
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // In a linear list only type 2 has an effect; grid spacing (type 1) is ignored here.
            if (getDecorationType() == 2) {
                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                        ((LinearLayoutManager) layoutManager).getOrientation());
                recyclerView.addItemDecoration(mDividerItemDecoration);
            }
        }

        // create adapter, attach to RecyclerView
        adapter = createAdapter();
        // The adapter is attached after the layout manager, so the first layout uses the chosen
        // grid or list.
        recyclerView.setAdapter(adapter);

        // check_ runs only when no setup is needed or setup has already finished.
        if (!requiresSetup(this) || setupDone) {
            check_();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
