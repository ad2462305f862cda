package io.flutter.app;

import android.app.Application;

/** Stand-in for the Flutter engine's application class, which is not here: a plain Application. */
public class FlutterApplication extends Application {
}
