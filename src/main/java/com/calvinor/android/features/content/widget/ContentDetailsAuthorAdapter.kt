/*
 * Shows the content author as a list of at most one row, present only while the stored parameters
 * have the author section enabled and a non-null user. Assigning new parameters compares them with
 * the old ones and sends the matching insert, remove or change notice for position 0, so the list
 * stays in step with getItemCount. Clicks on the author view go through a fixed lambda owned by
 * the adapter, which forwards them to whatever authorClickListener holds at click time.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.base.model.User
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.UserMiniProfileView
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

/**
 * Adapter to handle the display of the [User] as an author of the content.
 *
 * @property picasso the picasso instance for images handling
 *
 */
class ContentDetailsAuthorAdapter(
    private val picasso: Picasso
) : BaseRecyclerAdapter<ContentDetailsAuthorAdapter.AuthorViewHolder>() {

    var authorClickListener: ((User) -> Unit)? = null
    /**
     * Holders keep this lambda rather than the listener itself, so a listener set or replaced
     * after holders were created is still the one invoked.
     */
    private val authorClickAction: ((User) -> Unit) = { user -> authorClickListener?.invoke(user) }

    /**
     * The view parameters to save in this adapter.
     *
     * Changes in the data will trigger content view update if needed.
     *
     */
    var parameters: ContentDetailsAuthorData by Delegates.observable(
        ContentDetailsAuthorData(
            isAuthorEnabled = false,
            user = null
        )
    ) { _, oldValue, newValue ->
        if (oldValue == newValue) return@observable

        // When neither value can show the author, the item count stays 0 and no notice is sent.
        // Example: enabled with user A, then enabled with user null, gives notifyItemRemoved(0).
        if (oldValue.canShowAuthor() || newValue.canShowAuthor()) {
            when {
                oldValue.canShowAuthor() && !newValue.canShowAuthor() -> notifyItemRemoved(0)
                !oldValue.canShowAuthor() && newValue.canShowAuthor() -> notifyItemInserted(0)
                else -> notifyItemChanged(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder =
        AuthorViewHolder.create(parent, picasso, authorClickAction)

    override fun getItemCount(): Int =
        if (parameters.canShowAuthor()) 1 else 0

    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) {
        // A row exists only when canShowAuthor is true, which requires a non-null user, so this
        // let binds whenever a row is shown.
        parameters.user?.let(holder::bindUser)
    }

    class AuthorViewHolder(
        picasso: Picasso,
        authorClicked: ((User) -> Unit),
        private val authorView: UserMiniProfileView
    ) : BaseViewHolder(authorView) {

        /**
         * Picasso and the click wiring are set once per holder; bindUser only swaps the displayed
         * user when the holder is reused.
         */
        init {
            authorView.setPicasso(picasso)
            authorView.listener = object : UserMiniProfileView.OnUserClickListener {
                override fun onUserClick(userView: View, user: User) {
                    authorClicked(user)
                }
            }
        }

        fun bindUser(user: User) {
            authorView.bind(user)
        }

        companion object {
            fun create(parent: ViewGroup, picasso: Picasso, authorClicked: ((User) -> Unit)): AuthorViewHolder {
                // Inflated with attachToRoot false because the list attaches the view itself; the
                // cast fails unless the layout's root is a UserMiniProfileView.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.view_content_author, parent, false) as UserMiniProfileView
                return AuthorViewHolder(picasso, authorClicked, view)
            }
        }
    }
}
