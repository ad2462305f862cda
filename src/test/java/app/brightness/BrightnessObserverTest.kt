/*
 * Drives BrightnessObserver through Robolectric by writing the system brightness setting. The
 * observer's two callbacks record the sink they are given: one when listening starts, one when the
 * setting changes. While listening, each change and each sendBrightness reach the sink; after
 * onCancel neither does, and listening with no sink starts nothing.
 */
package app.brightness

import android.os.Looper
import android.provider.Settings
import io.flutter.plugin.common.EventChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrightnessObserverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<Any?>()
    private val sink = EventChannel.EventSink { sent.add(it) }

    private fun changeBrightness(value: Int) {
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)
        // Runs the main looper's queued work, so the observer sees the change before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun streamFollowsTheSettingUntilCancelled() {
        val started = mutableListOf<EventChannel.EventSink>()
        val changed = mutableListOf<EventChannel.EventSink>()
        val observer = BrightnessObserver(context, { started.add(it) }, { changed.add(it) })

        observer.onListen(null, sink)
        assertEquals(listOf(sink), started)
        changeBrightness(100)
        assertEquals(listOf(sink), changed)
        observer.sendBrightness(0.5)
        assertEquals(listOf<Any?>(0.5), sent)

        observer.onCancel(null)
        changeBrightness(50)
        observer.sendBrightness(0.2)
        assertEquals(listOf(sink), changed)
        assertEquals(listOf<Any?>(0.5), sent)
    }

    @Test
    fun listenWithoutSinkStartsNothing() {
        val observer = BrightnessObserver(context, { fail("started without a sink") }, { fail("changed without a sink") })
        observer.onListen(null, null)
        // Neither callback may run; either one running fails the test through fail().
        changeBrightness(80)
    }
}
