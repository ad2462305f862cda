package report

import android.util.Log

object CrashLogger {
    private const val TAG = "CrashLogger"

    /**
     * Writes the throwable with its stack trace to the Android log.
     */
    fun log(t: Throwable?) {
        Log.e(TAG, "Crash shield caught a throwable", t)
    }
}
