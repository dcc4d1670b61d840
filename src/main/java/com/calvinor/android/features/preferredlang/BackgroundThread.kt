package com.calvinor.android.features.preferredlang

import javax.inject.Qualifier

/**
 * Marks the executor that runs work off the main thread (the preferred language store's).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BackgroundThread
