/*
 * A horizontal follow control that shows either a follow action or a following group with a
 * notification icon, chosen by a nullable follow state. Assigning followState goes through
 * FollowStateObserver, which calls updateVisibility only when the value actually changes. init
 * inflates the merged layout, looks up the child views and applies the starting state once. Clicks
 * on the two tappable areas are routed to an optional OnFollowClickListener, and setEnabled is
 * passed on to the five looked-up children.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.FollowState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as null, so the whole button is GONE until a state is assigned.
     */
    var followState: FollowState? by FollowStateObserver(this)

    private val dividerView: View
    private val followView: TextView
    private val notifyIcon: ImageView
    private val followingContainer: View
    private val followingView: TextView

    private var followClickListener: OnFollowClickListener? = null

    /**
     * Dispatches by view identity; with no listener set, clicks are dropped.
     */
    private val clickListener = OnClickListener { view ->
        when (view) {
            followView -> followClickListener?.onFollowClick(this)
            followingContainer -> followClickListener?.onFollowingClick(this)
            else -> Unit
        }
    }

    init {
        // attachToRoot is true, so the children land directly in this LinearLayout, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.view_merge_follow_button, this, true)

        dividerView = findViewById(R.id.follow_btn_divider)
        followView = findViewById(R.id.follow_btn_follow)
        notifyIcon = findViewById(R.id.follow_btn_notify)
        followingContainer = findViewById(R.id.follow_btn_following_container)
        followingView = findViewById(R.id.follow_btn_following)

        // Needed because the observer only fires on assignment, so the initial null would
        // otherwise never be applied.
        updateVisibility()
    }

    private fun updateVisibility() {
        // Listeners are reattached on every update, each call replacing the previous registration.
        followView.setOnClickListener(clickListener)
        followingContainer.setOnClickListener(clickListener)

        // The when also yields this view's own visibility. For example, FOLLOWED hides followView,
        // deactivates notifyIcon, shows followingContainer and returns VISIBLE. Null returns GONE
        // without touching the children.
        visibility = when (followState) {
            FollowState.NOT_FOLLOWED -> {
                followView.visibility = VISIBLE
                followingContainer.visibility = GONE
                VISIBLE
            }
            FollowState.FOLLOWED -> {
                followView.visibility = GONE
                notifyIcon.isActivated = false
                followingContainer.visibility = VISIBLE
                VISIBLE
            }
            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                followView.visibility = GONE
                notifyIcon.isActivated = true
                followingContainer.visibility = VISIBLE
                VISIBLE
            }
            else -> {
                GONE
            }
        }
    }

    /**
     * Children are updated as well so their own enabled state follows this view's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        dividerView.isEnabled = enabled
        followView.isEnabled = enabled
        notifyIcon.isEnabled = enabled
        followingContainer.isEnabled = enabled
        followingView.isEnabled = enabled
    }

    fun setOnFollowClickListener(onFollowClickListener: OnFollowClickListener) {
        followClickListener = onFollowClickListener
    }

    // The layout is always horizontal, whatever orientation is requested.
    override fun setOrientation(orientation: Int) {
        super.setOrientation(HORIZONTAL)
    }

    interface OnFollowClickListener {

        fun onFollowClick(view: FollowButton)

        fun onFollowingClick(view: FollowButton)
    }

    /**
     * Backs followState with an initial value of null.
     */
    private class FollowStateObserver(private val followButton: FollowButton) :
        ObservableProperty<FollowState?>(null) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: FollowState?,
            newValue: FollowState?
        ) {
            // Reassigning the same state skips the visibility update.
            if (oldValue != newValue) {
                followButton.updateVisibility()
            }
        }
    }
}
