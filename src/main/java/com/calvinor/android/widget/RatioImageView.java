package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.clarins.inside.android.R;

/**
 * A {@code RatioImageView} scales according to a configured width and height ratio.
 */
public final
class RatioImageView extends AppCompatImageView {

    /**
     * Width / Height ratio
     */
    private float ratio;

    public
    RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        // Height is width divided by ratio; width 320 at 16/9 gives height 180. A ratio of 0 gives
        // an int overflow cap, not an error.
        int h = (int) (w / ratio);
        setMeasuredDimension(w, h);
    }

    /**
     * Sets the ratio used to compute the height of this view from its measured width.
     * @param ratio the new ratio.
     */
    public
    void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            // Only redraws; the new height applies on the next layout pass.
            invalidate();
        }
    }

    public
    RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = null;

        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.laRatioImage, defStyleAttr, 0);

            if (typedArray == null) {
                return;
            }

            // Default to a common 16/9 ratio.
            setRatio(typedArray.getFloat(R.styleable.laRatioImage_laRatio, 16.0f / 9.0f));
        }
        finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
