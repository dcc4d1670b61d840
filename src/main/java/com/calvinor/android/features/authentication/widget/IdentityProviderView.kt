package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.widget.Bindable

/**
 * Definition of an identity provider view.
 *
 * @constructor Instantiates an IdentityProviderView
 */
abstract class IdentityProviderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatButton(context, attrs, defStyleAttr), Bindable<IdentityProvider> {

    /**
     * This is set only by bind; a click before binding throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var provider: IdentityProvider

    /**
     * This provides a hook for calling "onClick" with a provider.
     */
    var onClickListener: ((IdentityProvider) -> Unit)? = null

    init {
        // The listener is read at click time, so it may be assigned or replaced after
        // construction.
        setOnClickListener { onClickListener?.invoke(provider) }
    }
}
