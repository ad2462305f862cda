package result

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a method call at most once. Flutter takes channel replies on the main thread, so each
 * answer is posted there.
 */
class ResultWrapper(private var result: MethodChannel.Result?) {
    private val handler = Handler(Looper.getMainLooper())

    fun success(value: Any?) {
        reply { it.success(value) }
    }

    fun error(code: String, message: String?) {
        reply { it.error(code, message, null) }
    }

    @Synchronized
    private fun reply(answer: (MethodChannel.Result) -> Unit) {
        val result = result ?: return
        this.result = null
        handler.post { answer(result) }
    }
}
