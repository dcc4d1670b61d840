/*
 * Shows a menu of content options (web version, share, copy link), plus a translate entry when the
 * fragment is built with a translation mode. The caller creates it through newInstance, which
 * stores the Mode in the arguments, and sets listener. onCreate reads the Mode back, and
 * onViewCreated builds the item list and routes each click to the listener before dismissing. If
 * no listener is set, a click only dismisses the menu.
 */
package com.calvinor.android.features.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.packages.ParcelCreator

class ContentOptionsFragment : BaseOptionsFragment() {

    /**
     * Set from the arguments in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mode: Mode

    var listener: OptionsListener? = null

    /**
     * Parcelable so the chosen mode can live in the arguments Bundle and be restored with the
     * fragment.
     */
    sealed class Mode : Parcelable {
        class ModeDefault() : Mode() {

            /**
             * The parcel is ignored because writeToParcel writes nothing for this mode.
             */
            private constructor(parcel: Parcel) : this()

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
            }

            companion object CREATOR : ParcelCreator<ModeDefault>() {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): ModeDefault = ModeDefault(source)

                override fun newArray(size: Int): Array<ModeDefault?> = arrayOfNulls(size)
            }
        }

        data class WithTranslation(
            val language: String
        ) : Mode() {

            /**
             * Reads back the single string written by writeToParcel; requireNotNull throws if that
             * string is null.
             */
            private constructor(parcel: Parcel) : this(requireNotNull(parcel.readString()))

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(language)
            }

            companion object CREATOR : ParcelCreator<WithTranslation>() {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): WithTranslation = WithTranslation(source)

                override fun newArray(size: Int): Array<WithTranslation?> = arrayOfNulls(size)
            }
        }
    }

    companion object Factory {
        private const val ARG_MODE = "arg:mode"

        /**
         * Shared base items in display order; onViewCreated copies this list instead of changing
         * it.
         */
        private val OPTIONS = listOf(
            MenuItem2.create(
                R.id.item_content_details_options_view_web_version, R.drawable.ic_content_details_options_view_web_version,
                R.string.ui_content_details_options_viewWebVersion_title, R.string.ui_content_details_options_viewWebVersion_subtitle
            ),
            MenuItem2.create(
                R.id.item_content_details_options_share, R.drawable.ic_content_details_options_share,
                R.string.ui_share_default_title, null
            ),
            MenuItem2.create(
                R.id.item_content_details_options_copy_link, R.drawable.ic_content_details_options_copy_link,
                R.string.ui_content_details_options_copyLink_title, null
            )
        )

        @JvmStatic
        fun newInstance(mode: Mode) =
            ContentOptionsFragment().apply {
                this.arguments = Bundle().apply { putParcelable(ARG_MODE, mode) }
            }
    }

    override val screenState: TrackingScreenData = TrackingScreenData("content_options_chooser")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was not created with arguments, and
        // requireNotNull throws if the mode is missing.
        this.mode = requireNotNull(requireArguments().getParcelable<Mode>(ARG_MODE))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.menuBuilder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(view: View, item: MenuItem2?) {
                when (item?.id) {
                    // also runs on the safe call's result even when listener is null, so dismiss
                    // happens on every handled click.
                    R.id.item_content_details_options_view_web_version -> listener?.onViewWebVersion().also { dismiss() }
                    R.id.item_content_details_options_share -> listener?.onShare().also { dismiss() }
                    R.id.item_content_details_options_copy_link -> listener?.onCopyLink().also { dismiss() }
                    R.id.item_content_details_options_translate -> listener?.onTranslate().also { dismiss() }
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        }

        // A fresh mutable copy per view creation keeps OPTIONS from growing with a translate item
        // each time the view is rebuilt.
        val options = OPTIONS.toMutableList()
        if (mode is Mode.WithTranslation) {
            // Index 1 puts translate second, giving the order web version, translate, share, copy
            // link.
            options.add(
                1,
                MenuItem2.createWithTitle(
                    R.id.item_content_details_options_translate, R.drawable.ic_content_details_options_translate,
                    requireContext().getString(R.string.ui_content_details_options_translate_title, (mode as Mode.WithTranslation).language), null
                )
            )
        }
        this.menuBuilder.setItems(options)
    }

    /**
     * Receives the user's choice; each call comes just before the menu is dismissed.
     */
    interface OptionsListener {
        fun onShare()

        fun onCopyLink()

        fun onViewWebVersion()

        fun onTranslate()
    }
}
