/*
 * Binds an identity provider to a button labelled with the fixed Microsoft sign-in string, and
 * creates that button from a dedicated layout.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Button for a Microsoft identity provider.
 *
 * @constructor Instantiates IdentityProviderMicrosoftView
 */
class IdentityProviderMicrosoftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laIdentityProviderMicrosoftViewStyle
) : IdentityProviderView(context, attrs, defStyleAttr) {

    /**
     * Saving data in provider lets a later click hand this same provider to onClickListener, and
     * the text never depends on the provider.
     */
    override fun bind(data: IdentityProvider) {
        provider = data
        text = context.resources.getString(R.string.ui_authentication_microsoftSignInAction)
    }

    companion object {
        /**
         * The layout root has to be an IdentityProviderMicrosoftView or the cast fails, and the
         * view is left unattached to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            inflater.inflate(R.layout.view_identity_provider_microsoft, parent, false)
                as IdentityProviderMicrosoftView
    }
}
