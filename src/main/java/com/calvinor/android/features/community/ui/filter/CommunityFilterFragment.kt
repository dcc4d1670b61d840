/*
 * Renders the community filter panel from two LiveData streams on an activity-scoped view model:
 * filter data (community plus query) and owner auth state. Each emission is cached in a field,
 * then updateAll redraws the keyword, post types, relevant comment and tags sections. User edits
 * flow the other way: keyword typing and clear icons dispatch FilterAction values, and the
 * resulting filter data comes back through the observer. Section taps and the check icon are
 * forwarded through the listener. Views are bound in onViewCreated and observers only start in
 * onStart, so the lateinit view fields are set before updateAll first runs.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterData
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.FilterAction
import com.calvinor.android.features.community.post.PostFilterType
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.TextViewStyler
import com.calvinor.android.widget.setTextIfDifferent
import com.calvinor.android.widget.setVisibleOrGone
import java.util.Locale
import javax.inject.Inject

/**
 * Fragment that displays a panel allowing the user to edit a filter query on the posts of a community. It actually only
 * define which filter section will be displayed. The interaction of each section is delegated to the [listener].
 * The actual modification of the filter query is defined via a sharedviewmodel
 * of the type of [CommunityFilterViewModel]
 */
class CommunityFilterFragment : FilterPanelBase() {

    /**
     * Implemented by the host. onSectionClick names the section to open, and onApply receives the
     * view model's current query, which is null if filterData holds no value yet.
     */
    interface Listener {
        fun onSectionClick(type: PostFilterType)
        fun onApply(query: CommunityFilterQuery?)
    }

    /**
     * Every call goes through a safe call, so while this is null, section taps and the check icon
     * do nothing.
     */
    var listener: Listener? = null

    private lateinit var toolbar: CalviNorToolbar

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Scoped to the activity, so selections made by other screens on the same view model reach
     * this panel through filterData.
     */
    private val viewModel: CommunityFilterViewModel by activityViewModels()

    /**
     * These three fields cache the latest emissions for updateAll and the click handlers. They
     * stay null until the first emission.
     */
    private var community: Community? = null
    private var query: CommunityFilterQuery? = null
    private var ownerState: AuthState? = null

    private lateinit var keywordTitle: TextView
    private lateinit var keywordView: View
    private lateinit var keywordEditText: EditText
    private lateinit var keywordClearView: View
    private lateinit var postTypesView: View
    private lateinit var postTypesSelection: TextView
    private lateinit var postTypesTitle: TextView
    private lateinit var postTypesClearView: View
    private lateinit var relevantCommentView: View
    private lateinit var relevantCommentSelection: TextView
    private lateinit var relevantCommentTitle: TextView
    private lateinit var relevantCommentClearView: View
    private lateinit var tagsView: View
    private lateinit var tagsSelection: TextView
    private lateinit var tagsTitle: TextView
    private lateinit var tagsClearView: View

    override val screenState: TrackingScreenData = TrackingScreenData(SCREEN_NAME)

    /**
     * Takes community and query from one emission before redrawing, because the tags section and
     * the tracking calls read community.
     */
    private val stateObserver = Observer<CommunityFilterData> {
        community = it.community
        query = it.query
        updateAll()
    }

    /**
     * Only the tags section depends on this, but updateAll redraws every section.
     */
    private val ownerStateObserver = Observer<AuthState> {
        ownerState = it
        updateAll()
    }

    /**
     * Each change dispatches the whole current text rather than a delta.
     */
    private val keywordTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(text, start, before, count)
            viewModel.dispatch(FilterAction.UpdateKeyword(text.toString()))
            // Blank text such as "  " hides the clear icon even though it was still dispatched as
            // the keyword.
            keywordClearView.setVisibleOrGone(!text.isBlank())
        }
    }

    /**
     * Dispatches ClearFilters, then empties the field. Emptying it fires keywordTextWatcher, which
     * also dispatches UpdateKeyword(""). The tracking event is skipped when no community id is
     * known.
     */
    private val clearClickListener = View.OnClickListener { v ->
        if (v.id == R.id.menu_item_clear) {
            viewModel.dispatch(FilterAction.ClearFilters)
            keywordEditText.setText("")
            community?.id?.let { trackingManager.trackPublicEvent(AnalyticsEvent.FilterPostsOfCommunityClear(it)) }
        }
    }

    /**
     * Maps each group id to a PostFilterType for the host. The keyword group has its own listener
     * and is not handled here.
     */
    private val groupClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.community_filter_post_types_group -> listener?.onSectionClick(PostFilterType.POST_TYPE)
            R.id.community_filter_tags_group -> listener?.onSectionClick(PostFilterType.TAG)
            R.id.community_filter_relevant_comment_group -> listener?.onSectionClick(PostFilterType.RELEVANT_COMMENT)
        }
    }

    /**
     * Keyword clearing only empties the field, and the text watcher dispatches the empty keyword.
     * The other icons dispatch an empty list, or null for relevant comment, which
     * updateRelevantCommentView treats as no selection.
     */
    private val clearIconClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.community_filter_keyword_clear_icon -> {
                keywordEditText.setText("")
            }
            R.id.community_filter_post_types_clear_icon ->
                viewModel.dispatch(FilterAction.UpdatePostTypes(emptyList()))
            R.id.community_filter_relevant_comment_clear_icon ->
                viewModel.dispatch(FilterAction.UpdateRelevantComment(null))
            R.id.community_filter_tags_clear_icon ->
                viewModel.dispatch(FilterAction.UpdateTags(emptyList()))
        }
    }

    /**
     * Title visibility, hint and keyboard all depend on focus, so the keyword section is redrawn
     * from the cached query on every focus change.
     */
    private val keywordFocusListener = View.OnFocusChangeListener { v, isFocused ->
        updateKeywordView(query)
    }

    /**
     * Shows the title at once. Requesting focus then triggers keywordFocusListener, which
     * recomputes the keyword section.
     */
    private val keywordGroupClickListener = View.OnClickListener { v ->
        if (v.id == R.id.community_filter_keyword_group) {
            keywordTitle.visibility = View.VISIBLE
            keywordEditText.requestFocus()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community_filter, container, false)
    }

    /**
     * With this fragment as lifecycle owner, LiveData delivers its current value once active, so
     * the panel redraws with the latest state on each start.
     */
    override fun onStart() {
        super.onStart()
        viewModel.filterData.observe(this, stateObserver)
        viewModel.ownerPermissions.observe(this, ownerStateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_community_filter_title)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View?) {
                // Reads the query straight from the view model rather than the cached query field.
                listener?.onApply(viewModel.filterData.value?.query)
                community?.id?.let { trackingManager.trackPublicEvent(AnalyticsEvent.FilterPostsOfCommunityValidate(it)) }
            }
        })
        toolbar.setNavigationIcon(R.drawable.ic_action_check)
        toolbar.inflateMenu(R.menu.fragment_community_filter)
        // The clear button is an action view inside the menu item, so the listener goes on its
        // inner view, whose id clearClickListener checks.
        val item = toolbar.menu.findItem(R.id.action_clear)
        val clearView = item.actionView.findViewById<View>(R.id.menu_item_clear)
        clearView.setOnClickListener(clearClickListener)

        keywordView = view.findViewById<View>(R.id.community_filter_keyword_group).also {
            it.setOnClickListener(keywordGroupClickListener)
        }
        keywordTitle = view.findViewById(R.id.community_filter_keyword_item_title)
        keywordEditText = view.findViewById<EditText>(R.id.community_filter_keyword_item_selection).also {
            it.addTextChangedListener(keywordTextWatcher)
        }
        keywordClearView = view.findViewById<View>(R.id.community_filter_keyword_clear_icon).also {
            it.setOnClickListener(clearIconClickListener)
        }
        keywordEditText.onFocusChangeListener = keywordFocusListener

        postTypesView = view.findViewById<View>(R.id.community_filter_post_types_group).also {
            it.setOnClickListener(groupClickListener)
        }
        postTypesSelection = view.findViewById(R.id.community_filter_post_types_item_selection)
        postTypesTitle = view.findViewById(R.id.community_filter_post_types_item_title)
        postTypesClearView = view.findViewById<View>(R.id.community_filter_post_types_clear_icon).also {
            it.setOnClickListener(clearIconClickListener)
        }

        relevantCommentView = view.findViewById<View>(R.id.community_filter_relevant_comment_group).also {
            it.setOnClickListener(groupClickListener)
        }
        relevantCommentSelection = view.findViewById(R.id.community_filter_relevant_comment_item_selection)
        relevantCommentTitle = view.findViewById(R.id.community_filter_relevant_comment_item_title)
        relevantCommentClearView = view.findViewById<View>(R.id.community_filter_relevant_comment_clear_icon).also {
            it.setOnClickListener(clearIconClickListener)
        }

        tagsView = view.findViewById<View>(R.id.community_filter_tags_group).also {
            it.setOnClickListener(groupClickListener)
        }
        tagsSelection = view.findViewById(R.id.community_filter_tags_item_selection)
        tagsTitle = view.findViewById(R.id.community_filter_tags_item_title)
        tagsClearView = view.findViewById<View>(R.id.community_filter_tags_clear_icon).also {
            it.setOnClickListener(clearIconClickListener)
        }
    }

    /**
     * Redraws after restoration so the restored views, including the keyword text, are reset to
     * the cached query.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        updateAll()
    }

    private fun updateToolbarClear(visible: Boolean) {
        toolbar.setMenuItemVisibleById(R.id.action_clear, visible)
    }

    private fun updateAll() {
        // With a null query the clear menu item keeps whatever visibility it last had.
        query?.let { updateToolbarClear(it.isNotEmpty()) }
        updateKeywordView(query)

        updatePostTypesView(query)
        updateRelevantCommentView(query)
        updateTagsView(ownerState, query)
    }

    private fun updateKeywordView(newQuery: CommunityFilterQuery?) {
        val keyword = newQuery?.keyword
        // Title shows when there is keyword text or focus. With keyword "  ", the title shows but
        // the clear icon below stays hidden, since it checks isNotBlank.
        keywordTitle.setVisibleOrGone(!keyword.isNullOrEmpty() || keywordEditText.hasFocus())
        keywordClearView.setVisibleOrGone(newQuery?.keyword?.isNotBlank())
        if (keywordEditText.hasFocus()) {
            keywordEditText.hint = ""
        } else {
            KeyboardUtils.hideKeyboard(context, keywordEditText)
            // True when the keyword is null or empty, e.g. null gives null != false, which is
            // true, so the hint appears. Any non-empty keyword clears the hint.
            keywordEditText.hint = if (newQuery?.keyword?.isEmpty() != false) {
                getString(R.string.ui_community_filter_keywords_hint)
            } else {
                ""
            }
        }
        // Falls back to "" so a null query or keyword empties the field.
        keywordEditText.setTextIfDifferent(newQuery?.keyword ?: "", keywordTextWatcher)
    }

    private fun updatePostTypesView(newQuery: CommunityFilterQuery?) {
        // requireNotNull throws IllegalArgumentException if any API name has no PostType. Labels
        // are joined with the default ", " separator, e.g. two types become "A, B".
        val types = newQuery?.postTypes?.map {
            requireNotNull(PostType.fromApiName(it))
        }?.joinToString { getString(it.labelResId) } ?: ""

        // An empty string means no selection: the clear icon and selection text are hidden and the
        // title switches to the WithoutSelection style.
        postTypesClearView.setVisibleOrGone(types.isNotEmpty())
        postTypesSelection.setVisibleOrGone(types.isNotEmpty())
        if (types.isNotEmpty()) {
            postTypesSelection.text = types
            TextViewStyler.applyTextAppearance(postTypesTitle, R.style.TextAppearance_Community_Filter_Item_Title)
        } else {
            postTypesSelection.text = ""
            TextViewStyler.applyTextAppearance(postTypesTitle, R.style.TextAppearance_Community_Filter_Item_Title_WithoutSelection)
        }
    }

    private fun updateRelevantCommentView(newQuery: CommunityFilterQuery?) {
        // RELEVANT COMMENT
        val hasRelevantComment = newQuery?.hasRelevantComment != null
        relevantCommentClearView.setVisibleOrGone(hasRelevantComment)
        relevantCommentSelection.setVisibleOrGone(hasRelevantComment)
        if (hasRelevantComment) {
            // hasRelevantComment is non-null in this branch. The else arm exists only because the
            // expression is typed Boolean?.
            val hasRelevantCommentValue = when (newQuery?.hasRelevantComment) {
                true -> getString(R.string.ui_community_filter_relevant_comment_yes)
                false -> getString(R.string.ui_community_filter_relevant_comment_no)
                else -> ""
            }
            // Lowercased with the device's default locale before display.
            relevantCommentSelection.text = hasRelevantCommentValue.lowercase(Locale.getDefault())
            TextViewStyler.applyTextAppearance(relevantCommentTitle, R.style.TextAppearance_Community_Filter_Item_Title)
        } else {
            relevantCommentSelection.text = ""
            TextViewStyler.applyTextAppearance(relevantCommentTitle, R.style.TextAppearance_Community_Filter_Item_Title_WithoutSelection)
        }
    }

    private fun updateTagsView(ownerState: AuthState?, newQuery: CommunityFilterQuery?) {
        val tagsLabel = community?.tags
        // The tags section is shown only to an authenticated owner and only when the community has
        // at least one tag. Otherwise the whole group is hidden.
        if (ownerState is AuthState.Authenticated && tagsLabel != null && tagsLabel.isNotEmpty()) {
            tagsView.visibility = View.VISIBLE

            val selectedTagIds = newQuery?.tagIds ?: emptyList()
            // Keeps community tag order and drops selected ids with no matching tag. Those ids
            // still count for the visibility checks below, which test selectedTagIds, not
            // selectedTags.
            val selectedTags = tagsLabel.filter {
                selectedTagIds.contains(it.id)
            }

            // A tag with no label for the current language adds an empty entry between separators.
            val tags = selectedTags.joinToString { it.getLabel(languageProvider) ?: "" }
            tagsClearView.setVisibleOrGone(selectedTagIds.isNotEmpty())
            tagsSelection.setVisibleOrGone(selectedTagIds.isNotEmpty())

            if (selectedTagIds.isNotEmpty()) {
                tagsSelection.text = tags
                TextViewStyler.applyTextAppearance(tagsTitle, R.style.TextAppearance_Community_Filter_Item_Title)
            } else {
                tagsSelection.text = ""
                TextViewStyler.applyTextAppearance(tagsTitle, R.style.TextAppearance_Community_Filter_Item_Title_WithoutSelection)
            }
        } else {
            tagsView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Used as the tracking name in screenState.
         */
        private const val SCREEN_NAME = "community_filter"
    }
}
