/*
 * Two RecyclerView adapters for chat user rows. Each keeps its rows in a list that is replaced
 * whole, and redraws every row when its users, or for the first adapter its selected ids, are
 * replaced. Holders get a fixed forwarding listener when they are created. That listener passes
 * each click on to whatever listener was set last, so swapping listeners needs no rebind. The
 * first adapter marks a row checked by looking up its user id in a set; the second gives the
 * current user id to each holder when it is created.
 */
package com.calvinor.android.features.chat.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ChatUserSimple
import com.squareup.picasso.Picasso

/**
 * The users to pick from (select members): one [ChatSimpleUserViewHolder] a user, checked while
 * its id is among the selected ones. Clicks go to the listener set last.
 */
class ChatUserListAdapter(
    private val picasso: Picasso,
    private val mode: ChatUserView.Mode
) : RecyclerView.Adapter<ChatSimpleUserViewHolder>() {

    private var users: List<ChatUser> = emptyList()
    private var selectedIds: Set<String> = emptySet()
    private var listener: ChatUserView.UserActionListener? = null

    /**
     * Holders keep this object for their whole life and it reads listener on each click, so a
     * later setUserActionListener reaches existing rows, and a null listener makes clicks do
     * nothing.
     */
    private val forwardingListener = object : ChatUserView.UserActionListener {
        override fun onUserClicked(user: ChatUser) {
            listener?.onUserClicked(user)
        }

        override fun onDeleteClicked(user: ChatUser) {
            listener?.onDeleteClicked(user)
        }
    }

    fun setUserActionListener(listener: ChatUserView.UserActionListener?) {
        this.listener = listener
    }

    fun setUsers(users: List<ChatUser>) {
        this.users = users
        notifyDataSetChanged()
    }

    /**
     * Duplicates collapse in the set: ids ["a", "a", "b"] give {"a", "b"}, and only rows whose
     * user id is "a" or "b" bind as checked.
     */
    fun setUserIds(userIds: List<String>) {
        selectedIds = userIds.toSet()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatSimpleUserViewHolder =
        ChatSimpleUserViewHolder.create(parent, forwardingListener, picasso, mode)

    override fun onBindViewHolder(holder: ChatSimpleUserViewHolder, position: Int) {
        val user = users[position]
        holder.bindUser(user, user.id in selectedIds)
    }

    override fun getItemCount(): Int = users.size
}

/**
 * The members of a group (create or edit a group): one [DashboardItem] a member; in delete mode
 * every row but the current user's offers removal.
 */
class ChatUserListAdapter2(
    private val picasso: Picasso,
    private val mode: ChatUserView.Mode
) : RecyclerView.Adapter<DashboardItem>() {

    private var users: List<ChatUserSimple> = emptyList()
    private var currentUserId: String? = null
    private var listener: ChatUserView.SimpleUserActionListener? = null

    private val forwardingListener = object : ChatUserView.SimpleUserActionListener {
        override fun onUserClicked(user: ChatUserSimple) {
            listener?.onUserClicked(user)
        }

        override fun onDeleteClicked(user: ChatUserSimple) {
            listener?.onDeleteClicked(user)
        }
    }

    /**
     * No refresh is requested here: a row gets the id only when its holder is created, so holders
     * made before this call keep the id they were given.
     */
    fun setCurrentUserId(currentUserId: String?) {
        this.currentUserId = currentUserId
    }

    fun setOnUserActionListener(listener: ChatUserView.SimpleUserActionListener?) {
        this.listener = listener
    }

    fun setUsers(users: List<ChatUserSimple>) {
        this.users = users
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardItem =
        DashboardItem.create(parent, forwardingListener, picasso, currentUserId, mode)

    override fun onBindViewHolder(holder: DashboardItem, position: Int) {
        // Every row here is bound unchecked.
        holder.bindUser(users[position], false)
    }

    override fun getItemCount(): Int = users.size
}
