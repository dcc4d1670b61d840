/*
 * Shows an options menu for a post's details screen, built from flags that newInstance stores in
 * the fragment's arguments Bundle. In onViewCreated those flags are read back, a translate item is
 * put first when a language is given, and the base items from PostDetailsMenuItems are filtered by
 * the flags before being handed to menuBuilder. A click calls the matching MenuListener method,
 * then dismisses the fragment. Callers must set listener themselves, since nothing in this class
 * keeps or restores it.
 */
package com.calvinor.android.features.community.ui.post.details

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.tracking.TrackingScreenData

class PostDetailsMenuFragment : BaseOptionsFragment() {

    /**
     * Each click calls this with a safe call, so while it is null a click only dismisses the menu
     * and nobody is told.
     */
    var listener: MenuListener? = null
    /**
     * This fixed screen name is what screenState returns.
     */
    private val screenData = TrackingScreenData("post_details_menu")

    override val screenState get() = screenData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was built without newInstance and no Bundle was
        // set.
        requireArguments().run {
            // getBoolean gives false for a missing key, so an absent flag hides its item.
            val canBeDeleted = getBoolean(ARG_CAN_BE_DELETED)
            val canBeEdited = getBoolean(ARG_CAN_BE_EDITED)
            val canBePinned = getBoolean(ARG_CAN_BE_PINNED)
            val isPinned = getBoolean(ARG_IS_PINNED)
            val hasUrl = getBoolean(ARG_HAS_URL)
            val canBeTranslated = getBoolean(ARG_CAN_BE_TRANSLATED)
            // May be null. In that case no translate item is added, even when canBeTranslated is
            // true.
            val translationLanguage = getString(ARG_TRANSLATION_LANGUAGE)

            menuBuilder.apply {
                itemClickListener = (object : MenuBuilder.ItemClickListener {
                    override fun onItemClick(view: View, item: MenuItem2?) {
                        // Any id without a branch here reaches error and throws, so a new item in
                        // PostDetailsMenuItems needs its own branch.
                        when (item?.id) {
                            R.id.item_post_details_menu_translate -> {
                                listener?.onTranslate()
                                // The label is needed because plain this inside the anonymous
                                // object is the click listener, not the fragment. The listener is
                                // called before the dismiss.
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_share -> {
                                listener?.onShare()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_copy_link -> {
                                listener?.onCopyLink()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_pin -> {
                                listener?.onPin()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_unpin -> {
                                listener?.onUnpin()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_edit -> {
                                listener?.onEdit()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            R.id.item_post_details_menu_delete -> {
                                listener?.onDelete()
                                this@PostDetailsMenuFragment.dismiss()
                            }
                            else -> error("Item with label=${item?.getLabel(requireContext())} not managed")
                        }
                    }
                })

                // The translate item, when available, comes first
                val menuItems = PostDetailsMenuItems.getMenuItems().run {
                    // For example, canBeTranslated=true with "French" gives a translate item
                    // titled from the format string. canBeTranslated=true with null adds nothing.
                    if (canBeTranslated && translationLanguage != null) {
                        val item = MenuItem2.factory.createWithTitle(
                            id = R.id.item_post_details_menu_translate,
                            iconResId = R.drawable.ic_post_details_menu_translate,
                            title = requireContext().getString(R.string.ui_post_details_menu_translate_title, translationLanguage),
                            null
                        )
                        // Makes a new mutable list with the translate item at index 0, then every
                        // base item. this@run is the list from getMenuItems.
                        listOf(item).toMutableList().apply { addAll(this@run) }
                    } else {
                        // Gives back the base list as it is.
                        return@run this
                    }
                }

                // For example, canBePinned=true and isPinned=true keeps unpin and drops pin.
                // canBePinned=false drops both.
                val filteredMenuItems = menuItems.filter {
                    when (it.id) {
                        R.id.item_post_details_menu_delete -> canBeDeleted
                        R.id.item_post_details_menu_edit -> canBeEdited
                        R.id.item_post_details_menu_pin -> canBePinned && !isPinned
                        R.id.item_post_details_menu_unpin -> canBePinned && isPinned
                        // Copy link and share both depend on the same hasUrl flag.
                        R.id.item_post_details_menu_copy_link,
                        R.id.item_post_details_menu_share -> hasUrl
                        // Any other id falls to the else branch below and is always kept.
                        R.id.item_post_details_menu_translate -> canBeTranslated
                        else -> true
                    }
                }
                // Only the filtered list reaches menuBuilder, in its order, with translate first
                // when it was added.
                setItems(filteredMenuItems)
            }
        }
    }

    /**
     * There is one method per menu item, and each is called once per click, just before the
     * dismiss.
     */
    interface MenuListener {
        fun onDelete()
        fun onPin()
        fun onTranslate()
        fun onUnpin()
        fun onEdit()
        fun onCopyLink()
        fun onShare()
    }

    companion object Factory {
        fun newInstance(
            canBeDeleted: Boolean,
            canBeEdited: Boolean,
            canBePinned: Boolean,
            isPinned: Boolean,
            hasUrl: Boolean,
            canBeTranslated: Boolean,
            translationLanguage: String?,
        ) = PostDetailsMenuFragment().apply {
            // The arguments Bundle holds every flag, and onViewCreated reads it back using the
            // same keys.
            arguments = Bundle().apply {
                putBoolean(ARG_CAN_BE_DELETED, canBeDeleted)
                putBoolean(ARG_CAN_BE_EDITED, canBeEdited)
                putBoolean(ARG_CAN_BE_PINNED, canBePinned)
                putBoolean(ARG_IS_PINNED, isPinned)
                putBoolean(ARG_HAS_URL, hasUrl)
                putBoolean(ARG_CAN_BE_TRANSLATED, canBeTranslated)
                putString(ARG_TRANSLATION_LANGUAGE, translationLanguage)
            }
        }
    }

}

/**
 * These keys are private to this file and tie newInstance to onViewCreated. Renaming a value
 * changes both ends at once.
 */
private const val ARG_CAN_BE_DELETED = "arg:canBeDeleted"
private const val ARG_CAN_BE_EDITED = "arg:canBeEdited"
private const val ARG_CAN_BE_PINNED = "arg:canBePinned"
private const val ARG_IS_PINNED = "arg:isPinned"
private const val ARG_HAS_URL = "arg:hasUrl"
private const val ARG_CAN_BE_TRANSLATED = "arg:canBeTranslated"
private const val ARG_TRANSLATION_LANGUAGE = "arg:translationLanguage"
