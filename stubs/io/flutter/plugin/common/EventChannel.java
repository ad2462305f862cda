package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's EventChannel, which is not here: the handler that the engine
 * calls when Dart listens or cancels, and the sink it hands over.
 */
public final class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
