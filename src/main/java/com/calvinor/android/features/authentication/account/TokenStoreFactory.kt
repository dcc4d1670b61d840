/*
 * Creates an OrganizationTokenStore backed by encrypted preferences in a file named after the
 * app's package, with a master key from MasterKeys.getOrCreate.
 */
@file:JvmName("TokenStoreFactory")

package com.calvinor.android.features.authentication.account

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

internal fun create(context: Context): OrganizationTokenStore {
    val preferences = createPreferences(context)
    return OrganizationTokenStore(sharedPreferences = preferences)
}

private fun createPreferences(context: Context): SharedPreferences {
    // Key names use deterministic AES256-SIV so lookups by key still match, and values use
    // AES256-GCM.
    return EncryptedSharedPreferences.create(
        context.packageName + ".organization_token_prefs",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
}
