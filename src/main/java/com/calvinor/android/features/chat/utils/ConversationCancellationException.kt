/*
 * A CancellationException that carries an ErrorMessage for whoever catches it.
 */
package com.calvinor.android.features.chat.utils

import com.calvinor.android.common2.ErrorMessage
import java.util.concurrent.CancellationException

class ConversationCancellationException(val error: ErrorMessage): CancellationException()
