// Stand-in for the logging library's Logger (logging.core.Logger): not served by any registry here; writes to android.util.Log.
package logging.core

import android.util.Log

object Logger {
    private const val TAG = "Logger"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun exception(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
