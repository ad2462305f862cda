/*
 * Keeps the event sink Flutter hands over on listen and clears it on cancel, so subclasses check
 * getSink() for null before sending.
 */
package app.brightness

import io.flutter.plugin.common.EventChannel

open class EventSinkHolder : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    fun getSink(): EventChannel.EventSink? {
        return sink
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }
}
