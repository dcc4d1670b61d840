package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Button for CalviNor identity provider.
 *
 * @constructor Instantiates IdentityProviderCalviNorView
 */
class IdentityProviderCalviNorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laIdentityProviderCalviNorViewStyle
) : IdentityProviderView(context, attrs, defStyleAttr) {

    /**
     * The label is a fixed string resource, whatever the provider's name.
     */
    override fun bind(data: IdentityProvider) {
        provider = data
        // Assigning provider first keeps the click listener from reading an uninitialized field.
        text = context.resources.getString(R.string.ui_authentication_calviNorSignInAction)
    }

    companion object {
        /**
         * The layout root must be an IdentityProviderCalviNorView, or this cast throws
         * ClassCastException; the view is returned unattached to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            inflater.inflate(R.layout.view_identity_provider_calvinor, parent, false)
                as IdentityProviderCalviNorView
    }
}
