/*
 * A RecyclerView that drops its adapter whenever it leaves the window. After the base detach,
 * swapAdapter(null, true) removes the adapter. A view reattached later therefore shows no items
 * until an adapter is set again.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
        extends RecyclerView
{

// ------------------------------------------------------------------------
// construction

    public DetachingRecyclerView(Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

// ------------------------------------------------------------------------
// overridden methods

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        swapAdapter(null, true);
    }
}
