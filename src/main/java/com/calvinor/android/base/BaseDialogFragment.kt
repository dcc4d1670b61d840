package com.calvinor.android.base

import androidx.appcompat.app.AppCompatDialogFragment
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Base of the app's dialog fragments: each names the screen it shows for tracking.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment() {

    open val screenState: TrackingScreenData? get() = null
}
