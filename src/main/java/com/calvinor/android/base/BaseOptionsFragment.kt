package com.calvinor.android.base

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.calvinor.android.tracking.TrackingScreenData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing options; a subclass fills it through [menuBuilder] in onViewCreated and
 * handles clicks in its [MenuBuilder.ItemClickListener].
 */
abstract class BaseOptionsFragment : BottomSheetDialogFragment() {

    open val screenState: TrackingScreenData? get() = null

    lateinit var menuBuilder: MenuBuilder
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        menuBuilder = MenuBuilder(list)
        return list
    }

    /** Builds one row a [MenuItem2] into the sheet's list. */
    class MenuBuilder(private val list: LinearLayout) {

        var itemClickListener: ItemClickListener? = null

        fun setItems(items: List<MenuItem2>) {
            list.removeAllViews()
            val context = list.context
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            items.forEach { item ->
                val row = TextView(context).apply {
                    id = item.id
                    item.labelLength?.let { filters = arrayOf(InputFilter.LengthFilter(it)) }
                    text = item.getLabel(context)
                    gravity = Gravity.CENTER_VERTICAL
                    compoundDrawablePadding = padding
                    setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResId, 0, 0, 0)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { view -> itemClickListener?.onItemClick(view, item) }
                }
                list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        interface ItemClickListener {
            fun onItemClick(view: View, item: MenuItem2?)
        }
    }

    /** One option: an id to tell it apart in the click listener, an icon and a label. */
    class MenuItem2 private constructor(
        @IdRes val id: Int,
        @DrawableRes val iconResId: Int,
        @StringRes private val labelResId: Int,
        private val title: CharSequence?,
        val labelLength: Int?
    ) {

        fun getLabel(context: Context): CharSequence = title ?: context.getString(labelResId)

        companion object factory {
            @JvmStatic
            fun create(@IdRes id: Int, @DrawableRes iconResId: Int, @StringRes labelResId: Int, labelLength: Int?) =
                MenuItem2(id, iconResId, labelResId, null, labelLength)

            @JvmStatic
            fun createWithTitle(@IdRes id: Int, @DrawableRes iconResId: Int, title: CharSequence, labelLength: Int?) =
                MenuItem2(id, iconResId, 0, title, labelLength)
        }
    }
}
