/*
 * A property delegate that republishes every value assigned to the view model's state property on
 * its mediatorLiveData, so that assignment alone reaches viewEffects observers.
 */
package com.calvinor.android.features.socialadvocacy.sharer

import com.calvinor.android.features.socialadvocacy.sharer.state.SharerViewEffect as SharerViewState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SharerStateObserver(
    private val initialState: SharerViewState,
    initialValue: SharerViewState,
    private val model: SocialSharerViewModel
) : ObservableProperty<SharerViewState>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: SharerViewState,
        newValue: SharerViewState
    ) {
        // This runs after every assignment, even when the new value equals the old one.
        model.mediatorLiveData.value = newValue
    }
}
