/*
 * Delegate for the token side of OwnerTokenLiveData: every assignment, even of null or the same
 * token, sets tokenLoaded, which allows emission once the owner has loaded too.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TokenProperty(
    previous: Any?,
    initialValue: OrganizationToken?,
    private val liveData: OwnerTokenLiveData
) : ObservableProperty<OrganizationToken?>(initialValue) {
    override fun afterChange(property: KProperty<*>, old: OrganizationToken?, new: OrganizationToken?) {
        liveData.tokenLoaded = true
    }
}
