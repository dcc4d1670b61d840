/*
 * Shows text capped at a configured number of lines, with a toggle that animates the view to full
 * height and back. setText flags a fresh measurement. The next onMeasure lays the text out
 * uncapped, and only if it has more lines than the cap does it make the view clickable, show the
 * toggle views and record the heights that onClick and ExpandAnimation use. onClick flips the
 * collapsed flag, animates the layout height, blocks child touches until the animation ends and
 * then notifies listener. The child views are looked up in onFinishInflate, so setText and clicks
 * depend on that callback having run.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R

class ExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
        View.OnClickListener {

    var listener: Listener? = null

    private lateinit var textView: TextView
    private lateinit var toggleImageView: ImageView
    private lateinit var toggleTextView: TextView

    private var collapsedStates: SparseBooleanArray? = null

    val text: CharSequence
        get() = textView.text

    private var position: Int = 0
    private var collapsed = true
    private var collapsedHeightDelta: Int = 0
    private var expandedHeight: Int = 0
    private var needsMeasure = false
    private var touchIntercepted: Boolean = false
    private var offset: Int = 0
    private var maxLines: Int = 0

    init {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        // Four lines is the cap when the layout gives no laCollapsedMaxLines attribute.
        maxLines = typedArray.getInt(R.styleable.ExpandableTextView_laCollapsedMaxLines, 4)
        typedArray.recycle()

        // Hide This View By Default, And Only Display It When A Text Is Set
        visibility = View.GONE

        LayoutInflater.from(context).inflate(
                R.layout.view_merge_expandable_text_view,
                this,
                true
        )

        setBackgroundResource(R.drawable._selector_light)
    }

    private fun updateToggle(collapsed: Boolean)
    {
        toggleTextView.setText(
                if (collapsed)
                    R.string.ui_expandableText_collapsedText
                else
                    R.string.ui_expandableText_expandedText
        )
        toggleImageView.setImageResource(
                if (collapsed)
                    R.drawable.ic_chevron_down
                else
                    R.drawable.ic_chevron_up
        )
    }

    private fun bindViews() {
        setOnClickListener(this)

        textView = findViewById(R.id.expandable_text)
        toggleTextView = findViewById(R.id.expand_collapse_text)
        toggleImageView = findViewById(R.id.expand_collapse_image)

        updateToggle(collapsed)
    }

    override fun onClick(view: View) {
        // The toggle is visible only when the text has more lines than the cap, so clicks on text
        // that fits do nothing.
        if (toggleTextView.visibility != View.VISIBLE) {
            return
        }

        collapsed = !collapsed
        updateToggle(collapsed)

        collapsedStates?.put(position, collapsed)
        touchIntercepted = true

        // collapsed has already been flipped. When collapsing, the view animates back to the
        // height measured with the cap in place. When expanding, the text view's capped height is
        // swapped for the full text height: with height 200, text view 120 and full text 300, the
        // target is 380.
        val animation = if (collapsed) {
            ExpandAnimation(this, height, expandedHeight)
        } else {
            ExpandAnimation(this, height, height + collapsedHeightDelta - textView.height)
        }

        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                textView.alpha = 0.7f
            }

            // The listener receives !collapsed, so its isExpanded argument is true after an
            // expansion.
            override fun onAnimationEnd(animation: Animation) {
                clearAnimation()
                touchIntercepted = false
                listener?.onToggled(textView, !collapsed)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        clearAnimation()
        startAnimation(animation)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Stays true from a click until its animation ends, so children get no touch events while
        // the height is changing.
        return touchIntercepted
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cap logic runs once after each setText; every other pass measures normally, which
        // keeps animated heights intact.
        if (!needsMeasure || visibility == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        needsMeasure = false
        isClickable = false
        toggleTextView.visibility = View.GONE
        toggleImageView.visibility = View.GONE
        // The cap is lifted so lineCount reflects the whole text.
        textView.maxLines = Integer.MAX_VALUE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (textView.lineCount <= maxLines) {
            // Text that fits stays uncapped and non-clickable, and the toggle views stay hidden.
            return
        }

        isClickable = true
        // Taken while the text is still uncapped, this is the full text height used as the expand
        // target.
        collapsedHeightDelta = TextViewUtils.getTextHeight(textView)

        if (collapsed) {
            textView.maxLines = maxLines
        }
        toggleTextView.visibility = View.VISIBLE
        toggleImageView.visibility = View.VISIBLE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        if (collapsed) {
            // After layout, offset holds the room that the rest of the container takes outside the
            // text view; ExpandAnimation subtracts it from the animated height.
            textView.post { offset = height - textView.height }
            // Measured with the cap applied, this is the height a later collapse animates back to.
            expandedHeight = measuredHeight
        }
    }

    /**
     * Sets the text and re-triggers the collapse/expand logic on the next measure.
     */
    fun setText(text: CharSequence?) {
        needsMeasure = true
        textView.text = text
        // Null or blank text hides the whole view.
        this.setVisibleOrGone(!(text == null || text.isBlank()))
        clearAnimation()

        // The height may still be fixed by an earlier animation, so it is reset to wrap content.
        // This needs layout params already set by a parent.
        val params = layoutParams
        params.height = LayoutParams.WRAP_CONTENT
        requestLayout()
    }


    inner class ExpandAnimation
        (private val targetView: View, private val startHeight: Int, private val endHeight: Int) : Animation() {

        init {
            duration = 300
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Linear interpolation: from 200 to 380, an interpolated time of 0.5 gives 290.
            val newHeight = (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()

            // The text view's limit follows the container height minus the offset recorded in
            // onMeasure.
            textView.maxHeight = newHeight - offset
            // The text fades from 0.7 to fully opaque over the 300 ms.
            textView.alpha = 0.7f + interpolatedTime * 0.3f

            targetView.layoutParams.height = newHeight
            targetView.requestLayout()
        }

        // Returning true tells the framework that this animation changes the view's bounds.
        override fun willChangeBounds() = true
    }

    interface Listener {
        fun onToggled(textView: TextView, isExpanded: Boolean)
    }
}
