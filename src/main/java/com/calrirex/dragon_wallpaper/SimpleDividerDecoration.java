/*
 * Reserves and paints room for the theme's list divider. getItemOffsets leaves a gap the divider's
 * intrinsic height below each item, and to its right as well when the layout manager is a grid.
 * onDraw then paints the divider into those gaps for every child currently attached.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each item and, in a grid, also to its right.
 */
public class SimpleDividerDecoration
        extends RecyclerView.ItemDecoration
{
    private final Drawable divider;

    public SimpleDividerDecoration(Context context)
    {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
        divider = a.getDrawable(0);
        a.recycle();
    }

    private static boolean isGrid(RecyclerView parent)
    {
        return parent.getLayoutManager() instanceof GridLayoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // The intrinsic height is used as the thickness in both directions, so the right gap is
        // exactly as wide as the bottom gap is tall.
        int size = divider.getIntrinsicHeight();
        outRect.set(0, 0, isGrid(parent) ? size : 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int size = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            divider.draw(c);
            if (isGrid(parent)) {
                // The right-hand strip runs down to bottom plus size, so it also fills the corner
                // where the bottom and right gaps meet.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size);
                divider.draw(c);
            }
        }
    }
}
