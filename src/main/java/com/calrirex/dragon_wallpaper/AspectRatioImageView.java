/*
 * An ImageView that sizes itself during measurement from its drawable's intrinsic aspect ratio.
 * The constructor reads four values from XML attributes into final fields: the aspect flags, an
 * optional ancestor view id, and width and height ratios. onMeasure first caps the available size
 * by a fraction of that ancestor's size. It then rewrites one or both measure specs as EXACTLY
 * sizes that keep the drawable's proportions, and passes them to ImageView.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
        extends ImageView
{

// ------------------------------------------------------------------------
// other members

    private final boolean heightFromWidth;
    private final boolean widthFromHeight;
    /**
     * Id of an ancestor view whose size caps this view; -1 when the attribute is absent, which
     * turns the cap off.
     */
    private final int parentViewId;
    /**
     * Fractions of the ancestor's width and height used for the cap; both default to 1.0, and when
     * both stay 1.0 onMeasure skips the ancestor search.
     */
    private final double widthRatio;
    private final double heightRatio;


// ------------------------------------------------------------------------
// construction & initialization

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray aa = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Flag 0x01 derives height from width, flag 0x02 derives width from height, and both
        // flags together fit the image inside the box.
        heightFromWidth = (aa.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 0x01) == 0x01;
        widthFromHeight = (aa.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 0x02) == 0x02;
        parentViewId = aa.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
        widthRatio = aa.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        heightRatio = aa.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);
        // Recycle the TypedArray only after every attribute has been read, since it may not be
        // used afterwards.
        aa.recycle();
    }

// ------------------------------------------------------------------------
// overridden methods

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidth = 0;
        int measuredHeight = 0;

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // Available content size is the spec size minus padding on that axis.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        // The ancestor cap applies only when an ancestor id is set and at least one ratio differs
        // from 1.0.
        if (this.parentViewId != -1 && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {
            View parentView = this.getParent() instanceof View ? (View) this.getParent() : null;
            while (parentView != null) {
                if (parentView.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams parentLayout = parentView.getLayoutParams();
                    if (parentLayout != null) {
                        // Uses the ancestor's fixed layout size when positive, otherwise its last
                        // measured size; e.g. a 600px wide ancestor with widthRatio 0.5 and 20px
                        // horizontal padding gives a cap of 280.
                        double width = parentLayout.width > 0 ? parentLayout.width : parentView.getMeasuredWidth();
                        double height = parentLayout.height > 0 ? parentLayout.height : parentView.getMeasuredHeight();
                        width *= this.widthRatio;
                        height *= this.heightRatio;
                        double capWidth = width - paddingWidth;
                        double capHeight = height - paddingHeight;
                        // The cap can only shrink the limit, never grow it, and a cap that is not
                        // positive is ignored.
                        if (capWidth > 0.0 && maxWidth > capWidth) {
                            maxWidth = capWidth;
                        }
                        if (capHeight > 0.0 && maxHeight > capHeight) {
                            maxHeight = capHeight;
                        }
                    }
                    // Stop at the first ancestor whose id matches, whether or not it had layout
                    // params.
                    break;
                }
                parentView = parentView.getParent() instanceof View ? (View) parentView.getParent() : null;
            }
        }

        Drawable d = this.getDrawable();
        if (d != null) {
            // Both flags: scale by the smaller ratio so the image fits inside the box; e.g. a
            // 200x100 drawable in a 300x300 area gives scales 1.5 and 3, so 300x150 plus padding.
            if (this.heightFromWidth && widthFromHeight) {
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    double widthScale = Math.abs(maxWidth / intrinsicWidth);
                    double heightScale = Math.abs(maxHeight / intrinsicHeight);
                    double sizeRatio = Math.min(widthScale, heightScale );
                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    measuredWidth = (int) ((intrinsicWidth * sizeRatio) + 0.5) + paddingWidth;
                    measuredHeight = (int) ((intrinsicHeight * sizeRatio) + 0.5) + paddingHeight;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
                }
            }
            else if (this.heightFromWidth) {
                double intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    double intrinsicHeight = d.getIntrinsicHeight();
                    // Height follows width and the width spec is left as given; e.g. maxWidth 300
                    // with a 200x100 drawable gives 150 plus vertical padding.
                    measuredHeight = (int) ((maxWidth * intrinsicHeight / intrinsicWidth) + 0.5) + paddingHeight;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
                }
            }
            else if (this.widthFromHeight) {
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    double intrinsicWidth = d.getIntrinsicWidth();
                    measuredWidth = (int) ((maxHeight * intrinsicWidth / intrinsicHeight) + 0.5) + paddingWidth;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                }
            }
        }
        // With no drawable, or an intrinsic size that is not positive, the original specs reach
        // ImageView unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
