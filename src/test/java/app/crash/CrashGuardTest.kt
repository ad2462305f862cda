/*
 * Walks CrashGuard through three states in one process. Before enable, a reported throwable is not
 * marked and nothing is logged. Once enabled, it is marked, logged by CrashLogger and reported as
 * CrashShield. With RemoteConfig's shield switched off, it is still marked but nothing new is
 * logged.
 */
package app.crash

import android.os.Looper
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashGuardTest {

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.throwable to it.msg }

    /** One test, as CrashGuard is enabled once for the whole process. */
    @Test
    fun shieldMarksLogsAndReportsOnceEnabled() {
        val before = Any()
        CrashGuard.reportThrowable(IllegalStateException("before"), before)
        assertFalse(CrashGuard.isReported(before))
        assertEquals(emptyList<Any>(), logged("CrashLogger") + logged("Reporter"))

        CrashGuard.enable()
        val shielded = Any()
        val error = IllegalStateException("shielded")
        CrashGuard.reportThrowable(error, shielded)
        // Runs work queued on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CrashGuard.isReported(shielded))
        assertSame(error, logged("CrashLogger").single().first)
        assertEquals(error to "Report: CrashShield", logged("Reporter").single())

        RemoteConfig.crashShield = false
        try {
            val quiet = Any()
            CrashGuard.reportThrowable(IllegalStateException("quiet"), quiet)
            assertTrue(CrashGuard.isReported(quiet))
            assertEquals(listOf(1, 1), listOf(logged("CrashLogger").size, logged("Reporter").size))
        } finally {
            // RemoteConfig is one object for the whole process, so the switch is restored even
            // when an assert fails.
            RemoteConfig.crashShield = true
        }
    }
}
