/*
 * Lets the user name a group chat channel and manage its members: user actions go to an
 * activity-scoped view model as ChannelEvent commands, and each ChannelEditState it emits is drawn
 * by renderState. onViewCreated binds the views, subscribes to state and then calls setupAdapters,
 * which stacks a header, the member list and an add-member row into one RecyclerView. renderState
 * also keeps the last state, which the add-member click reads to tell the member picker who is
 * already in the group. Picker results come back through onActivityResult as OnAddUser, and errors
 * appear as snackbars that report OnErrorHandled when dismissed.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.chat.badge.ChatUserSimpleParcelable
import com.calvinor.android.chat.badge.parcelToSimpleModel
import com.calvinor.android.chat.model.ChannelEditState
import com.calvinor.android.chat.model.ChannelEvent
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.widget.AddMemberAdapter
import com.calvinor.android.features.chat.widget.ChatUserListAdapter2
import com.calvinor.android.features.chat.widget.ChatUserView
import com.calvinor.android.features.chat.widget.UserSectionAdapter
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

class ChatCreateGroupFragment : ChatChannelGroupSettingsHiltFragment() {

    companion object {
        /**
         * Tags the member-picker launch so onActivityResult can tell its result apart from others,
         * which go to the superclass.
         */
        private const val ADD_MEMBER_REQUEST_CODE = 2080
    }
    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var ownerLocalDataSource: SocialNetworkViewModel

    /**
     * Serves both as the data view that statefulView swaps with loading and error screens and as
     * the snackbar anchor.
     */
    private lateinit var container: View
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var createGroupText: View

    private lateinit var statefulView: StatefulView
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: EditText

    private lateinit var chatUserListAdapter: ChatUserListAdapter2
    private lateinit var addMemberAdapter: AddMemberAdapter
    private lateinit var chatUserListHeaderAdapter: UserSectionAdapter

    private lateinit var validateFabButton: ThemedFloatingActionButton

    /**
     * Last rendered state; stays null until the first emission, and then the add-member click
     * sends an empty id list.
     */
    private var state: ChannelEditState? = null
    /**
     * Scoped to the activity, so this fragment shares the same view model instance with the host
     * activity.
     */
    private val viewModel by activityViewModels<ChatChannelGroupSettingsViewModel>()

    private val analyticsScreen = TrackingScreenData("chat_create_group")

    override val screenState get() = analyticsScreen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_create_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // renderState uses toolbar, editText, validateFabButton and both adapters, so it must not
        // run before setupAdapters has assigned them.
        viewModel.getState().observe(viewLifecycleOwner) { renderState(it) }

        toolbar = view.findViewById(R.id.toolbar)
        // Navigation finishes the whole activity rather than popping this fragment.
        toolbar.setOnNavigationClickListener { activity?.finish() }

        container = view.findViewById(R.id.channel_group_list_container)
        createGroupText = view.findViewById(R.id.chat_create_group_text)

        recyclerView = view.findViewById(R.id.user_list)
        statefulView = view.findViewById(R.id.statefulview)
        statefulView.setErrorActionText(R.string.ui_generic_retryAction)
        statefulView.setDataView(container)

        validateFabButton = view.findViewById(R.id.fab_button_validate)
        validateFabButton.setOnClickListener {
            // The title is not read here; it has already reached the view model through
            // textWatcher.
            viewModel.onCommand(ChannelEvent.OnDismiss)
        }
        editText = view.findViewById(R.id.chat_create_name_edit_text)
        // When the view model is not valid, the watcher is never attached and renderState keeps
        // the field disabled, so title changes are never sent.
        if (viewModel.isValid()) {
            editText.requestFocus()
            editText.addTextChangedListener(textWatcher)
        }
        setupAdapters()
    }

    private fun setupAdapters() {
        addMemberAdapter = AddMemberAdapter()
        // Sends the ids of the members in the last Edit state so the picker knows them; e.g. an
        // Edit state with users u1 and u2 gives [u1, u2], and any other state gives an empty list.
        addMemberAdapter.onAddMemberClick = {
            val userIds = ((state as? ChannelEditState.Edit)?.users ?: emptyList()).map { it.id }
            val intent =
                ChatSelectMemberActivity.INTENT_FACTORY.createIntent(
                    requireContext(),
                    ChannelAction.PICK,
                    userIds
                )
            startActivityForResult(intent, ADD_MEMBER_REQUEST_CODE)
        }
        // Rows show a delete action only when the view model is valid; the delete callback below
        // sends OnDeleteUser.
        val mode =
            if (viewModel.isValid()) ChatUserView.Mode.DeleteMode else ChatUserView.Mode.DefaultMode
        chatUserListAdapter = ChatUserListAdapter2(picasso, mode)
        // Passes the signed-in user's id to the list adapter.
        chatUserListAdapter.setCurrentUserId(viewModel.getCurrentUserId())
        chatUserListHeaderAdapter = UserSectionAdapter()
        chatUserListHeaderAdapter.setEnable(true)
        chatUserListAdapter.setOnUserActionListener(object :
            ChatUserView.SimpleUserActionListener {
            override fun onUserClicked(user: ChatUserSimple) {
                openUserProfile(user.id)
            }

            override fun onDeleteClicked(user: ChatUserSimple) {
                viewModel.onCommand(ChannelEvent.OnDeleteUser(user))
            }
        })
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The order fixes the layout: header first, members next, the add-member row last.
        recyclerView.adapter =
            ConcatAdapter(
                chatUserListHeaderAdapter,
                chatUserListAdapter,
                addMemberAdapter
            )
    }

    private fun renderState(state: ChannelEditState) {
        when (state) {
            // Idle and Saving look the same: loading screen, field and add-member row disabled,
            // validate button hidden.
            ChannelEditState.Idle -> {
                statefulView.setState(StatefulView.STATE_LOADING)
                editText.isEnabled = false
                addMemberAdapter.enable = false
                validateFabButton.hide()
            }
            is ChannelEditState.Edit -> {
                if (state.channel == null) {
                    toolbar.setTitle(R.string.ui_chat_channel_group_new_title)
                } else {
                    toolbar.setTitle(R.string.ui_chat_channel_group_edit_title)
                }
                // The add-member row works only for an existing channel, so a new group cannot add
                // members from this row.
                addMemberAdapter.enable = state.channel != null && viewModel.isValid()
                createGroupText.setVisibleOrGone(state.channel == null)
                statefulView.setState(StatefulView.STATE_NORMAL)
                editText.isEnabled = viewModel.isValid()
                state.error?.let { showError(it) }
                // Only prefill the title while the field is still empty
                if (editText.text.toString().isBlank() && !state.title.isNullOrBlank()) {
                    // setText fires textWatcher, so this also sends the prefilled title back as
                    // OnTitleChanged.
                    editText.setText(state.title)
                }
                val shouldValidateBeVisible = viewModel.isValid() && !state.title.isNullOrBlank()
                // Calls show or hide only when the wanted visibility differs from the current one;
                // e.g. valid with title "Team" while the button is gone calls show.
                if (shouldValidateBeVisible != (validateFabButton.visibility == View.VISIBLE)) {
                    if (shouldValidateBeVisible)
                        validateFabButton.show()
                    else
                        validateFabButton.hide()
                }
                // Replaces the displayed members on every Edit state.
                chatUserListAdapter.setUsers(state.users)
            }
            is ChannelEditState.Saving -> {
                statefulView.setState(StatefulView.STATE_LOADING)
                editText.isEnabled = false
                addMemberAdapter.enable = false
                validateFabButton.hide()
            }
            is ChannelEditState.Error -> {
                // Unlike Idle and Saving, this branch leaves the validate button's visibility as
                // it was.
                statefulView.setState(StatefulView.STATE_ERROR)
                editText.isEnabled = false
                addMemberAdapter.enable = false
                statefulView.setErrorTitle(
                    ErrorMessages.getErrorMessage(
                        state.errorMessage,
                        requireContext()
                    )
                )
            }
            is ChannelEditState.Finished -> requireActivity().finish()
        }
        // Stored after the UI is updated, so the add-member click reads the latest state.
        this.state = state
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled picker, a missing extra or an empty list adds no one; otherwise the
            // parcelables are converted and sent in one OnAddUser.
            ADD_MEMBER_REQUEST_CODE ->
                if (resultCode == Activity.RESULT_OK) {
                    val users =
                        data?.getParcelableArrayListExtra<ChatUserSimpleParcelable>(
                            "com.clarins.inside.android.extra.Users"
                        )
                    if (!users.isNullOrEmpty()) {
                        viewModel.onCommand(
                            ChannelEvent.OnAddUser(
                                users.map { it.parcelToSimpleModel() }
                            )
                        )
                    }
                }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showError(error: ErrorMessage) {
        // renderState calls this for every Edit state that carries an error, so comparing against
        // lastError stops an equal error from stacking another snackbar.
        if (error != lastError) {
            lastError = error
            val snackBar =
                Snackbar.make(
                    container,
                    ErrorMessages.getErrorMessage(error, requireContext()),
                    Snackbar.LENGTH_LONG
                )
            snackBar.addCallback(
                object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // Runs for every dismissal cause, whether timeout, swipe or replacement,
                        // so the view model is always told the error was seen.
                        viewModel.onCommand(ChannelEvent.OnErrorHandled(error))
                    }
                }
            )
            snackBar.show()
        }
    }

    /**
     * Equality here relies on ErrorMessage's equals; it starts null, so the first error always
     * shows.
     */
    private var lastError: ErrorMessage? = null

    private fun openUserProfile(userId: String) {
        val owner = ownerLocalDataSource.state ?: return
        // Profiles open only when the owner has hasUserDirectoryV2, and the owner's organization
        // id goes into the intent.
        if (owner.hasUserDirectoryV2) {
            startActivity(
                UserProfileDetailsActivity.createIntent(
                    requireContext(),
                    userId,
                    owner.organization.id
                )
            )
        }
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Every edit sends the full current text, not just the change.
            viewModel.onCommand(ChannelEvent.OnTitleChanged(s.toString()))
        }
    }
}
