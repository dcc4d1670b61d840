/*
 * Builds NavigationPreferences over the context's private "static_nav" SharedPreferences file.
 */
package com.calvinor.android.features.staticnavigation.local

import android.content.Context

fun createNavigationPreferences(context: Context): NavigationPreferences =
    NavigationPreferences(context.getSharedPreferences("static_nav", Context.MODE_PRIVATE))
