package report

import android.util.Log

/**
 * A report of one category. No crash-report service is here, so send() writes the report, its
 * category and throwable, to the Android log under the reporter's own tag.
 */
class Reporter private constructor(private val t: Throwable?, private val category: Category) {

    enum class Category {
        CrashShield
    }

    object Holder {
        fun report(t: Throwable?, category: Category): Reporter {
            return Reporter(t, category)
        }
    }

    fun send() {
        Log.w(TAG, "Report: $category", t)
    }

    companion object {
        private const val TAG = "Reporter"
    }
}
