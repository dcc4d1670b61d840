/*
 * Supplies the app's installation id as the KeyProvider key, read through Installation with the
 * held context.
 */
package com.calvinor.android.features.core.datasource

import android.content.Context
import com.calvinor.android.base.Installation
import com.calvinor.android.features.core.repository.KeyProvider

/**
 * Provides the installation id of the app.
 */
class InstallationIdProvider(private val context: Context) : KeyProvider {
    override fun getKey(): String {
        return Installation.id(context)
    }
}
