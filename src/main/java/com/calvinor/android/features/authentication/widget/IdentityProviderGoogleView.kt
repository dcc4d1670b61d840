/*
 * Binds an identity provider to a button that always shows the fixed Google sign-in label, and
 * builds that button from its own layout for a given parent.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Button for Google identity provider.
 *
 * @constructor Instantiates IdentityProviderGoogleView
 */
class IdentityProviderGoogleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laIdentityProviderGoogleViewStyle
) : IdentityProviderView(context, attrs, defStyleAttr) {

    /**
     * Keeping data in provider is what lets the base class click handler pass it to
     * onClickListener, while the label ignores the provider's fields.
     */
    override fun bind(data: IdentityProvider) {
        provider = data
        text = context.resources.getString(R.string.ui_authentication_googleSignInAction)
    }

    companion object {
        /**
         * Throws ClassCastException unless the layout root is this view type, and the result is
         * not yet attached to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            inflater.inflate(R.layout.view_identity_provider_google, parent, false)
                as IdentityProviderGoogleView
    }
}
