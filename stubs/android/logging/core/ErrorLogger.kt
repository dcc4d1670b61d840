// Stand-in for the logging library's ErrorLogger (logging.core.ErrorLogger): not served by any registry here; writes to android.util.Log.
package logging.core

import android.util.Log

object ErrorLogger {
    fun logError(throwable: Throwable) {
        Log.e("ErrorLogger", throwable.message, throwable)
    }
}
