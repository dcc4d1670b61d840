/*
 * CancellationException subclass holding an errorMessage; the inherited exception message stays
 * null.
 */
package com.calvinor.android.features.content.utils

import java.util.concurrent.CancellationException

class EndUserTranslationCancellationException(val errorMessage: String) : CancellationException()
