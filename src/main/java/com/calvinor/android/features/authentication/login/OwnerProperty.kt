/*
 * Delegate that marks the owner side of OwnerTokenLiveData as loaded after any assignment,
 * including null or an unchanged value.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.Owner
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class OwnerProperty(
    previous: Any?,
    initialValue: Owner?,
    private val liveData: OwnerTokenLiveData
) : ObservableProperty<Owner?>(initialValue) {
    override fun afterChange(property: KProperty<*>, old: Owner?, new: Owner?) {
        liveData.ownerLoaded = true
    }
}
