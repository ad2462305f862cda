/*
 * Records an object for each reported throwable and passes the throwable to CrashLogger and
 * Reporter when RemoteConfig.isCrashShield() is true. Nothing is recorded or reported until
 * enable() has been called.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import config.RemoteConfig
import java.util.Collections
import java.util.WeakHashMap
import report.CrashLogger
import report.Reporter

/**
 * Main crash shield. Call [enable] to enable crash shield.
 */
object CrashGuard {

    private var enabled: Boolean = false

    /**
     * The set is backed by a WeakHashMap, so an object is not kept alive just because it was
     * recorded here.
     */
    private val reported: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    // Rethrowing reported throwables on the main thread is switched off.
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun isReported(t: Any): Boolean {
        return reported.contains(t)
    }

    @JvmStatic
    fun reportThrowable(t: Throwable?, h: Any) {
        if (!enabled) return

        // The second argument, not the throwable, is what isReported later checks, and it is
        // recorded even when remote config turns reporting off.
        reported.add(h)

        if (RemoteConfig.isCrashShield()) {
            CrashLogger.log(t)
            Reporter.Holder.report(t, Reporter.Category.CrashShield).send()
        }

        throwOnMainThread(t)
    }

    @JvmStatic
    fun throwOnMainThread(t: Throwable?) {
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(t)
            }
        }
    }

}
