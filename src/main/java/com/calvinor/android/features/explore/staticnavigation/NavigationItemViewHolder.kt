/*
 * Turns ExploreNode values into rows of a static navigation list, using one of three layouts: a
 * section header, a parent item and a child item. Each holder is built by its companion `create`,
 * which inflates the layout and passes on a LanguageProvider used to pick the title text. Every
 * subclass `bind` first calls the base `bind`, which sets the row's click handler. It then fills
 * its own views from the node's subtype. Taps are reported through the shared `listener` property,
 * which callers set on the holder.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.clarins.inside.android.R
import com.calvinor.android.features.explore.navigation.ExploreNode
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone

/**
 * Sealed, so the list code can only get these three holder kinds. The click wiring lives here, and
 * every subclass reaches it through `super.bind`.
 */
sealed class NavigationItemViewHolder(view: View) :
    BaseViewHolder(view),
    Bindable<ExploreNode> {

    /**
     * Shows only the node's title. It has no icon, subtitle or chevron, whatever the node subtype
     * is.
     */
    class ParentSectionViewHolder(view: View, private val languageProvider: LanguageProvider) :
        NavigationItemViewHolder(view) {
        private val titleView: TextView = itemView.findViewById(R.id.item_static_navigation_parent_title)

        override fun bind(data: ExploreNode) {
            // Must run first so that the row reports this node when tapped. Leaving it out would
            // keep the previous node's click handler on a recycled row, or no handler at all.
            super.bind(data)
            // The title is resolved again on every bind, so a rebind picks up whatever the
            // provider returns at that time.
            titleView.setText(data.title.resolveFromLanguageCodes(languageProvider))
        }

        companion object {
            fun create(parent: ViewGroup, languageProvider: LanguageProvider): ParentSectionViewHolder {
                // Inflates with attachToRoot false, so the returned view is not yet added to
                // `parent`. The parent still supplies the layout params.
                return LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_static_navigation_parent_section,
                        parent,
                        false,
                    ).let {
                        ParentSectionViewHolder(
                            it,
                            languageProvider,
                        )
                    }
            }
        }
    }

    class ParentItemViewHolder(view: View, private val languageProvider: LanguageProvider) :
        NavigationItemViewHolder(view) {
        /**
         * The child holder reuses this title view id, but from the parent item layout. Layout
         * changes must keep these ids.
         */
        private val titleView: TextView = itemView.findViewById(R.id.item_static_navigation_parent_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.item_static_navigation_parent_subtitle)
        private val iconView: ImageView = itemView.findViewById(R.id.item_static_navigation_parent_icon)
        private val chevronView: ImageView = itemView.findViewById(R.id.item_static_navigation_parent_chevron)

        /**
         * Every visible branch sets isVisible back to true, because a recycled row may have been
         * hidden by an earlier SectionNode. The `when` covers each subtype, so adding a new
         * ExploreNode subtype makes this stop compiling until it is handled here.
         */
        private fun bindIcon(view: ImageView, data: ExploreNode) {
            when (data) {
                is ExploreNode.CommunityNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_action_community_normal))
                }
                is ExploreNode.ContentNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_static_navigation_document))
                }
                is ExploreNode.DirectoryNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_static_navigation_directories))
                }
                is ExploreNode.LinkNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_external_link))
                }
                is ExploreNode.SectionNode -> {
                    // Only the visibility changes here. The drawable from the row's previous use
                    // stays set but is hidden.
                    view.isVisible = false
                }
            }
        }

        override fun bind(data: ExploreNode) {
            super.bind(data)
            bindIcon(iconView, data)
            titleView.setText(data.title.resolveFromLanguageCodes(languageProvider))
            // Only a LinkNode gives a subtitle, which is its url. Every other subtype passes null.
            subtitleView.setStringOrGone(
                when (data) {
                    is ExploreNode.CommunityNode -> null
                    is ExploreNode.ContentNode -> null
                    is ExploreNode.DirectoryNode -> null
                    is ExploreNode.LinkNode -> data.url
                    is ExploreNode.SectionNode -> null
                },
            )
            // Example: a LinkNode shows the external-link icon and its url, with no chevron. A
            // DirectoryNode shows the directories icon and a chevron, with no subtitle. A
            // SectionNode shows a chevron only.
            chevronView.isVisible = when (data) {
                is ExploreNode.CommunityNode -> false
                is ExploreNode.ContentNode -> false
                is ExploreNode.DirectoryNode -> true
                is ExploreNode.LinkNode -> false
                is ExploreNode.SectionNode -> true
            }
        }

        companion object {
            fun create(parent: ViewGroup, languageProvider: LanguageProvider): ParentItemViewHolder {
                return LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_static_navigation_parent_item, parent, false)
                    .let { ParentItemViewHolder(it, languageProvider) }
            }
        }
    }

    /**
     * Binds exactly as ParentItemViewHolder does, but against the child layout's view ids. A
     * change to one mapping has to be copied into the other so both row kinds stay the same.
     */
    class ChildItemViewHolder(view: View, private val languageProvider: LanguageProvider) :
        NavigationItemViewHolder(view) {
        private val titleView: TextView = itemView.findViewById(R.id.item_static_navigation_child_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.item_static_navigation_child_subtitle)
        private val iconView: ImageView = itemView.findViewById(R.id.item_static_navigation_child_icon)
        private val chevronView: ImageView = itemView.findViewById(R.id.item_static_navigation_child_chevron)

        /**
         * The same subtype-to-drawable mapping as the parent item, including hiding the icon for
         * SectionNode.
         */
        private fun bindIcon(view: ImageView, data: ExploreNode) {
            when (data) {
                is ExploreNode.CommunityNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_action_community_normal))
                }
                is ExploreNode.ContentNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_static_navigation_document))
                }
                is ExploreNode.DirectoryNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_static_navigation_directories))
                }
                is ExploreNode.LinkNode -> {
                    view.isVisible = true
                    view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_external_link))
                }
                is ExploreNode.SectionNode -> {
                    view.isVisible = false
                }
            }
        }

        override fun bind(data: ExploreNode) {
            super.bind(data)
            bindIcon(iconView, data)
            titleView.setText(data.title.resolveFromLanguageCodes(languageProvider))
            subtitleView.setStringOrGone(
                when (data) {
                    is ExploreNode.CommunityNode -> null
                    is ExploreNode.ContentNode -> null
                    is ExploreNode.DirectoryNode -> null
                    is ExploreNode.LinkNode -> data.url
                    is ExploreNode.SectionNode -> null
                },
            )
            // Chevron visibility is assigned on every bind, so a recycled row never keeps the
            // previous node's state.
            chevronView.isVisible = when (data) {
                is ExploreNode.CommunityNode -> false
                is ExploreNode.ContentNode -> false
                is ExploreNode.DirectoryNode -> true
                is ExploreNode.LinkNode -> false
                is ExploreNode.SectionNode -> true
            }
        }

        companion object {
            fun create(parent: ViewGroup, languageProvider: LanguageProvider): ChildItemViewHolder {
                // Inflates the child layout detached from `parent`, as the other factories do.
                return LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_static_navigation_child, parent, false)
                    .let { ChildItemViewHolder(it, languageProvider) }
            }
        }
    }

    /**
     * Read when the row is tapped, not when it is bound, so it can be set or replaced after
     * `bind`. While it is null, taps do nothing.
     */
    var listener: ((ExploreNode) -> Unit)? = null

    /**
     * Each call replaces the view's click handler with one that captures this `data`. A recycled
     * row therefore reports the node it shows now.
     */
    override fun bind(data: ExploreNode) {
        itemView.setOnClickListener {
            listener?.invoke(data)
        }
    }
}
