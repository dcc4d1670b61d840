/*
 * Feeds a RecyclerView with content widgets of eight block types, each drawn inside a typed
 * WidgetContainerView. The host passes a list of StatefulWidget items and a map of error states
 * keyed by block id to updateWidgets, which stores both and sends change notifications.
 * getItemViewType maps each block's class to a code from 0 to 7. onCreateViewHolder turns that
 * code into the matching holder, whose companion inflates its container and wires a per-type item
 * factory. onBindViewHolder then hands the widget and its looked-up state to that holder, while
 * one shared click listener relays item, see-all and retry taps to the optional Callback.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.common2.ScreenErrorState
import com.calvinor.android.features.content.blocks.StatefulWidget
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.features.content.blocks.ContentBlock.ContentList
import com.calvinor.android.features.content.blocks.ContentBlock.FileList
import com.calvinor.android.features.content.blocks.ContentBlock.Iframe
import com.calvinor.android.features.content.blocks.ContentBlock.ImageGallery
import com.calvinor.android.features.content.blocks.ContentBlock.LinkList
import com.calvinor.android.features.content.blocks.ContentBlock.MandatoryRead
import com.calvinor.android.features.content.blocks.ContentBlock.UserList
import com.calvinor.android.features.content.blocks.ContentBlock.Video
import com.calvinor.android.features.content.widget.WidgetContainerView.WidgetClickListener
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.ShimmerAnimator
import com.squareup.picasso.Picasso

/**
 * Widget adapter implementation.
 *
 * Responsible to create/recycle ViewHolder for the given [StatefulWidget].
 * [ContentWidgetAdapter.WidgetViewHolder] wrap [WidgetContainerView] container view and
 * forward the [StatefulWidget] for binding.
 *
 * @param dateTimeFormatProvider   Date time formatter
 * @param languageProvider         Language provider
 * @param picasso                  Image loader
 * @param skeletonAnimator         Loading skeleton animator
 *
 * @constructor Creates widget adapter instance
 */
class ContentWidgetAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val skeletonAnimator: ShimmerAnimator
) : BaseRecyclerAdapter<ContentWidgetAdapter.WidgetViewHolder>() {

    /** List of widgets, store to keep reference */
    private var widgets: List<StatefulWidget<*>> = emptyList()
    /**
     * Error state per widget, keyed by the block's id. onBindViewHolder looks each widget up by
     * widgets[position].widget.id, so an id with no entry binds with a null state. updateWidgets
     * replaces this map as a whole, together with widgets.
     */
    private var widgetStates: Map<String, ScreenErrorState> = emptyMap()

    /**
     * One listener object is shared by every holder the adapter creates, so all click paths pass
     * through here. It reads callback at the moment of each tap, so the host may set or replace
     * callback after holders exist; while callback is null, taps are ignored.
     */
    private val listener = object : WidgetClickListener {
        override fun onItemClick(widget: Widget, position: Int) {
            // Passes on the block and the position reported by the container view, unchanged.
            callback?.onWidgetClicked(widget, position)
        }

        // A see-all tap reports only the block, with no position.
        override fun onSeeAllClick(widget: Widget) {
            callback?.onWidgetAction(widget)
        }

        // Retry carries no widget, so the host gets a plain refresh request rather than one aimed
        // at a single block.
        override fun onRetryClick() {
            callback?.onRefresh()
        }
    }

    /**
     * View holder implementation.
     * Wrap [WidgetContainerView] and forward [StatefulWidget] to be rendered
     *
     * @constructor Creates holder for holding the widget view
     */
    sealed class WidgetViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * List widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class ContentListViewHolder(
            private val view: WidgetContainerView<ContentList>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * Runs once, when onCreateViewHolder builds the holder. RecyclerView later reuses the
             * holder for other items of the same view type, so the listener and item factory set
             * here stay in place across every bind, and only bind changes the data.
             */
            init {
                view.onClickListener = listener
                // The container gets the language provider plus a ContentItemViewProvider built
                // from this holder's own constructor arguments, so each ContentListViewHolder owns
                // a separate provider instance.
                view.setup(languageProvider, ContentItemViewProvider(languageProvider, picasso, skeletonAnimator))
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<ContentList>, state: ScreenErrorState?) {
                // Passes the widget and its state straight to the container; the state is null
                // when the map has no entry for the block id. The holder itself keeps no data
                // between binds.
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object CREATOR {
                /**
                 * Called from onCreateViewHolder for view type 0. The parent supplies the Context
                 * for the LayoutInflater and is passed to inflate as the parent view.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): ContentListViewHolder {
                    // The inflated container becomes both the holder's itemView and the typed view
                    // that bind forwards to, and its ContentList type parameter matches the widget
                    // type bind accepts.
                    return ContentListViewHolder(
                        WidgetContentListContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * User widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class UserListViewHolder(
            private val view: WidgetContainerView<UserList>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * Same wiring as the content list holder, except that the container's items come from
             * a UserWidgetFactory.
             */
            init {
                view.onClickListener = listener
                view.setup(languageProvider, UserWidgetFactory(languageProvider, picasso, skeletonAnimator))
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<UserList>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object CREATOR {
                /**
                 * Called from onCreateViewHolder for view type 4.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): UserListViewHolder {
                    return UserListViewHolder(
                        WidgetUserListContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * Link widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class LinkListViewHolder(
            private val view: WidgetContainerView<LinkList>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso
        ) : WidgetViewHolder(view) {
            /**
             * Unlike most holders, this one takes no skeleton animator: LinkWidgetFactory receives
             * only the language provider and Picasso.
             */
            init {
                view.onClickListener = listener
                view.setup(languageProvider, LinkWidgetFactory(languageProvider, picasso))
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<LinkList>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object FACTORY {
                /**
                 * Called for view type 3. It takes no ShimmerAnimator, matching the holder's
                 * constructor.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso
                ): LinkListViewHolder {
                    return LinkListViewHolder(
                        WidgetLinkListContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso
                    )
                }
            }
        }

        /**
         * File widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class FileListViewHolder(
            private val view: WidgetContainerView<FileList>,
            listener: WidgetClickListener,
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * One of the two holders that need DateTimeFormatProvider, which it passes to
             * FileListItemFactory along with the language, image and skeleton helpers.
             */
            init {
                view.onClickListener = listener
                view.setup(
                    languageProvider,
                    FileListItemFactory(dateTimeFormatProvider, languageProvider, picasso, skeletonAnimator)
                )
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<FileList>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object CREATOR {
                /**
                 * Called for view type 1. Besides the mandatory-read create, it is the only one
                 * that also takes dateTimeFormatProvider.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    dateTimeFormatProvider: DateTimeFormatProvider,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): FileListViewHolder {
                    return FileListViewHolder(
                        WidgetFileListContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        dateTimeFormatProvider,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * Image gallery widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class ImageGalleryViewHolder(
            private val view: WidgetContainerView<ImageGallery>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * Gallery items for this container are built by DocumentImagesWidgetFactory from the
             * same three helpers the content list uses.
             */
            init {
                view.onClickListener = listener
                view.setup(
                    languageProvider,
                    DocumentImagesWidgetFactory(languageProvider, picasso, skeletonAnimator)
                )
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<ImageGallery>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object FACTORY {
                /**
                 * Called from onCreateViewHolder for view type 2.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): ImageGalleryViewHolder {
                    return ImageGalleryViewHolder(
                        WidgetImageGalleryContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * Mandatory read widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class MandatoryReadViewHolder(
            private val view: WidgetContainerView<MandatoryRead>,
            listener: WidgetClickListener,
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * This holder takes no Picasso: MandatoryReadWidgetFactory gets the date formatter,
             * the language provider and the skeleton animator.
             */
            init {
                view.onClickListener = listener
                view.setup(
                    languageProvider,
                    MandatoryReadWidgetFactory(dateTimeFormatProvider, languageProvider, skeletonAnimator)
                )
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<MandatoryRead>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object FACTORY {
                /**
                 * Called for view type 6, with the date formatter but without Picasso.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    dateTimeFormatProvider: DateTimeFormatProvider,
                    languageProvider: LanguageProvider,
                    skeletonAnimator: ShimmerAnimator
                ): MandatoryReadViewHolder {
                    return MandatoryReadViewHolder(
                        WidgetMandatoryReadContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        dateTimeFormatProvider,
                        languageProvider,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * Video widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class VideoViewHolder(
            private val view: WidgetContainerView<Video>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            /**
             * Video items are produced by VideoDataWidgetFactory; the listener is set before
             * setup, as in every other holder.
             */
            init {
                view.onClickListener = listener
                view.setup(languageProvider, VideoDataWidgetFactory(languageProvider, picasso, skeletonAnimator))
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<Video>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object CREATOR {
                /**
                 * Called from onCreateViewHolder for view type 5.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): VideoViewHolder {
                    return VideoViewHolder(
                        WidgetVideoContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * Iframe widget View Holder implementation
         *
         * @constructor Creates holder for holding the widget view
         */
        class IframeViewHolder(
            private val view: WidgetContainerView<Iframe>,
            listener: WidgetClickListener,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            skeletonAnimator: ShimmerAnimator
        ) : WidgetViewHolder(view) {
            init {
                view.onClickListener = listener
                // Iframe blocks get their own IframeWidgetFactory, built from the language
                // provider, Picasso and the skeleton animator.
                view.setup(languageProvider, IframeWidgetFactory(languageProvider, picasso, skeletonAnimator))
            }

            /**
             * Forward [StatefulWidget] bind function the container view for rendering
             */
            fun bind(widget: StatefulWidget<Iframe>, state: ScreenErrorState?) {
                view.bind(widget, state)
            }

            /**
             * View container holder creator helper
             */
            companion object CREATOR {
                /**
                 * Called from onCreateViewHolder for view type 7.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetClickListener,
                    languageProvider: LanguageProvider,
                    picasso: Picasso,
                    skeletonAnimator: ShimmerAnimator
                ): IframeViewHolder {
                    return IframeViewHolder(
                        WidgetIframeContainerView.inflate(LayoutInflater.from(parent.context), parent),
                        listener,
                        languageProvider,
                        picasso,
                        skeletonAnimator
                    )
                }
            }
        }
    }

    /**
     * Receiver of the clicks relayed by listener. It is null by default, in which case clicks are
     * dropped rather than causing an error.
     */
    var callback: Callback? = null

    /**
     * Notify the adapter about the updated data
     *
     * @param widgetList      Updated widget list
     * @param widgetStateList Updated widget states list
     */
    fun updateWidgets(widgetList: List<StatefulWidget<*>>, widgetStateList: Map<String, ScreenErrorState>) {
        // Keeps the previous list and map so they can be compared after the fields are replaced.
        // The fields are written before any notification, so binds triggered by the notifications
        // read the new data.
        val oldWidgets = widgets
        val oldStates = widgetStates

        widgets = widgetList
        widgetStates = widgetStateList

        // Uses equals on the List and the Map, so an update with equal contents sends no
        // notification at all. For example, an empty list with an empty map after an earlier empty
        // update leaves the view untouched.
        if (oldWidgets != widgetList || oldStates != widgetStateList) {
            // size changed: refresh the whole list, otherwise refresh the items in place
            if (oldWidgets.size != widgetList.size) {
                // A change in count is reported as a full data set change rather than as inserts
                // or removals. For example, going from 3 widgets to 4 rebinds everything.
                notifyDataSetChanged()
            } else {
                // With the same count, for example 3 old and 3 new widgets where only one state
                // differs, positions 0 to 2 are all marked changed and rebound, not just the one
                // that differed.
                notifyItemRangeChanged(0, widgetList.size)
            }
        }
    }

    /**
     * Counts the list stored by the last updateWidgets call, which is zero before the first call.
     */
    override fun getItemCount() = widgets.size

    /**
     * Matches the eight codes 0 to 7 returned by getItemViewType and accepted by
     * onCreateViewHolder; these three must change together.
     */
    override fun getViewTypeCount(): Int = 8

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so as an expression the compiler demands that it cover
        // every subtype of the block type. A new block type therefore fails to compile here until
        // it gets a code, which then also needs branches in onCreateViewHolder and
        // onBindViewHolder.
        return when (widgets[position].widget) {
            is ContentList -> 0
            is FileList -> 1
            is ImageGallery -> 2
            is LinkList -> 3
            is UserList -> 4
            is Video -> 5
            is MandatoryRead -> 6
            is Iframe -> 7
        }
    }

    /**
     * Builds a holder from a code produced by getItemViewType. Each companion create gets the
     * shared listener plus only the adapter dependencies that holder type uses.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            0 -> WidgetViewHolder.ContentListViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            1 -> WidgetViewHolder.FileListViewHolder.create(
                viewGroup,
                listener,
                dateTimeFormatProvider,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            2 -> WidgetViewHolder.ImageGalleryViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            3 -> WidgetViewHolder.LinkListViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso
            )
            4 -> WidgetViewHolder.UserListViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            5 -> WidgetViewHolder.VideoViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            6 -> WidgetViewHolder.MandatoryReadViewHolder.create(
                viewGroup,
                listener,
                dateTimeFormatProvider,
                languageProvider,
                skeletonAnimator
            )
            7 -> WidgetViewHolder.IframeViewHolder.create(
                viewGroup,
                listener,
                languageProvider,
                picasso,
                skeletonAnimator
            )
            else -> {
                // Reached only for codes outside 0 to 7, which getItemViewType does not produce.
                throw IllegalStateException("View type = $viewType is not handled here")
            }
        }
    }

    /**
     * Chooses the branch by the holder's class. Each cast pairs with it because RecyclerView
     * supplies a holder created for the view type of this same position. For example, a position
     * holding a FileList yields code 1, a FileListViewHolder and the FileList cast.
     */
    override fun onBindViewHolder(viewHolder: WidgetViewHolder, position: Int) {
        // The state is looked up by the block id of the widget at this position, and a missing
        // entry is bound as null.
        when (viewHolder) {
            is WidgetViewHolder.ContentListViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<ContentList>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.FileListViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<FileList>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.ImageGalleryViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<ImageGallery>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.LinkListViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<LinkList>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.UserListViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<UserList>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.VideoViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<Video>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.MandatoryReadViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<MandatoryRead>,
                    widgetStates[widgets[position].widget.id]
                )
            is WidgetViewHolder.IframeViewHolder ->
                viewHolder.bind(
                    widgets[position] as StatefulWidget<Iframe>,
                    widgetStates[widgets[position].widget.id]
                )
        }
    }

    /**
     * Widget adapter callback
     */
    interface Callback {
        /**
         * On widget item clicked
         */
        fun onWidgetClicked(widget: Widget, position: Int)

        /**
         * On widget action clicked
         */
        fun onWidgetAction(widget: Widget)

        /**
         * On retry clicked callback
         */
        fun onRefresh()
    }
}
