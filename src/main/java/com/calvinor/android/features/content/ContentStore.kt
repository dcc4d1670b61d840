/*
 * Binds the generic state holder to content states and actions.
 */
package com.calvinor.android.features.content

import com.calvinor.android.common2.StateHolder

class ContentStore(initialState: ContentState) :
    StateHolder<ContentState, ContentAction>(initialState)
