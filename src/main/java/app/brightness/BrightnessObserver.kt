/*
 * Streams screen brightness events to Flutter over an event channel. When Flutter starts
 * listening, the base class stores the sink, a content observer is registered on the system
 * brightness setting, and the optional start callback gets the sink. Each later change of that
 * setting calls onChange with the current sink. Cancelling clears the sink and unregisters the
 * observer.
 */
package app.brightness

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import io.flutter.plugin.common.EventChannel

class BrightnessObserver(
    private val appContext: Context,
    private val onListenStart: ((EventChannel.EventSink) -> Unit)?,
    val onChange: (EventChannel.EventSink) -> Unit
) : EventSinkHolder() {
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            // Changes that arrive after cancel find no sink and are dropped.
            val eventSink = getSink() ?: return
            onChange(eventSink)
        }
    }

    fun sendBrightness(brightness: Double) {
        val eventSink = getSink() ?: return
        eventSink.success(brightness)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        super.onListen(arguments, events)
        appContext.contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
            false,
            contentObserver
        )
        val eventSink = getSink() ?: return
        onListenStart?.invoke(eventSink)
    }

    override fun onCancel(arguments: Any?) {
        super.onCancel(arguments)
        appContext.contentResolver.unregisterContentObserver(contentObserver)
    }
}
