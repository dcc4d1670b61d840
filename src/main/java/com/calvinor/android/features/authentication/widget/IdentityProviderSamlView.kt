/*
 * Binds a custom SAML provider to a button whose label is built from the provider's name, and
 * inflates the button from its layout.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Button for a custom SAML identity provider.
 *
 * @constructor Instantiates IdentityProviderSamlView to represent a custom SAML Provider.
 */
class IdentityProviderSamlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laIdentityProviderSamlViewStyle
) : IdentityProviderView(context, attrs, defStyleAttr) {

    override fun bind(data: IdentityProvider) {
        provider = data
        // Uses type.name only when name is null, so an empty but non-null name is kept and gives
        // an empty name in the label.
        val name = data.name ?: data.type.name
        // The chosen name fills the string resource's format argument.
        text = context.resources.getString(R.string.ui_authentication_identityProviderBtn, name)
    }

    companion object {
        /**
         * The cast requires the layout root to be this class, and the view comes back unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            inflater.inflate(R.layout.view_identity_provider_saml, parent, false)
                as IdentityProviderSamlView
    }
}
