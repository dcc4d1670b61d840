/*
 * Carries the single API key string that each chat feature module holds.
 */
package com.calvinor.android.features.base.model

data class ChatConfiguration(val apiKey: String)
