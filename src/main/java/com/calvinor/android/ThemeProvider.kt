package com.calvinor.android

import android.content.Context
import com.calvinor.android.callback2.DynamicTheme

/**
 * Throws ClassCastException if the application object is not a CalviNorApplication.
 */
val Context.dynamicTheme: DynamicTheme
    get() = (applicationContext as CalviNorApplication).dynamicTheme
