/*
 * Shows an organization token as a clickable row with the organization name above the host of its
 * cell url, and reports the bound token through onClickListener when the row is clicked. The row's
 * children come from a merge layout inflated into this ConstraintLayout. bind must run before any
 * click.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import java.net.URI

class OrganizationTokenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<OrganizationToken> {

    private val titleView: TextView
    private val subtitleView: TextView

    /**
     * This is set only by bind; a click before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: OrganizationToken

    init {
        // Attaching to this view adds the merged children directly, which must happen before the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.view_merge_organization_token, this, true)
        titleView = findViewById(R.id.organization_token_title)
        subtitleView = findViewById(R.id.organization_token_subtitle)

        setOnClickListener {
            // The token is read only when a click happens, so the listener can be set or replaced
            // at any time after construction.
            onClickListener?.invoke(token)
        }
    }

    override fun bind(data: OrganizationToken) {
        token = data

        titleView.setStringOrGone(data.organizationName)
        // URI.create throws IllegalArgumentException on an unparsable cellUrl, and a url without
        // an authority gives a null host, which leaves the subtitle empty.
        subtitleView.text = URI.create(data.cellUrl).host
    }

    var onClickListener: ((OrganizationToken) -> Unit)? = null

    companion object {
        /**
         * Throws ClassCastException unless the layout root is an OrganizationTokenView, and parent
         * is used only for layout parameters.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): OrganizationTokenView =
            inflater.inflate(R.layout.view_organization_token, parent, false) as OrganizationTokenView
    }
}
