package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's MethodChannel, which is not here: the reply to one call. */
public final class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
