package com.calvinor.android.features.app.directory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable

/**
 * Component responsible of web apps display.
 */
class AppDirectoryViewHolder(item: View) : RecyclerView.ViewHolder(item), Bindable<AppDirectory> {

    /**
     * Simple listener interface to respond to item click.
     */
    interface OnAppClickListener {
        fun onAppClick(appDirectory: AppDirectory)
    }

    /** The actually click listener, responding to item selection accordingly. */
    lateinit var onClickListener: OnAppClickListener

    /** App directory name view. */
    private val nameView: TextView = item.findViewById(R.id.app_directory_item_name)

    /** The held app directory entity. */
    private var appDirectory: AppDirectory? = null

    /** The language provider. */
    private lateinit var languageProvider: LanguageProvider

    /** Element click listener. */
    private val clickListener = object : View.OnClickListener {
        // Ignores clicks while the holder is detached from the adapter and clicks from any view
        // other than the item root; bind must run before the first click or requireNotNull throws.
        override fun onClick(view: View) {
            // Do not do anything if adapter position is indeed nil.
            if (adapterPosition != RecyclerView.NO_POSITION && view == itemView) {
                // The component reacting to action will be informed of an app directory click.
                onClickListener.onAppClick(requireNotNull(appDirectory))
            }
        }
    }

    /**
     * The same listener instance serves every click, so it reads the currently bound appDirectory
     * rather than capturing one.
     */
    init {
        // Link view components to their model.

        item.setOnClickListener(clickListener)
    }

    /**
     * setLanguageProvider must be called before bind, otherwise reading the lateinit
     * languageProvider throws.
     */
    override fun bind(appDirectory: AppDirectory) {
        // Update directory for item click.
        this.appDirectory = appDirectory

        // A null name leaves the text empty instead of failing.
        nameView.text = appDirectory.name?.resolve(languageProvider)
    }

    /**
     * Inject the application language provided.
     *
     * @param languageProvider The application language provided.
     */
    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    /** Static view holder factories. */
    class Factory {
        /**
         * Inflates with attachToRoot false, so the parent's layout params apply but the
         * RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): AppDirectoryViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_app_directory, parent, false)
            return AppDirectoryViewHolder(view)
        }
    }

    companion object {

        /** Generic factory accessor. */
        @JvmField val FACTORY = Factory()
    }
}
