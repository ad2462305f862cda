/*
 * Sets up the Flutter application process and, at startup, registers its custom IM message classes
 * with the RongCloud wrapper engine.
 */
package com.lorbezo.kakalive

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine
import com.lorbezo.kakalive.im.message.AiaCallMsg
import com.lorbezo.kakalive.im.message.CallVideoMessage
import com.lorbezo.kakalive.im.message.FyOldSdkVoiceMessage
import com.lorbezo.kakalive.im.message.GiftMessage
import com.lorbezo.kakalive.im.message.RemoteVideoMsg
import com.lorbezo.kakalive.im.message.RemoteVoiceMsg
import com.lorbezo.kakalive.im.message.TypingMsg
import com.lorbezo.kakalive.im.message.VideoCallStatusMessage
import io.flutter.app.FlutterApplication

class App : FlutterApplication() {

    override fun onCreate() {
        super.onCreate()
        // This assignment sits in Application.onCreate after super, which runs before any activity
        // of the app is created, so the list of eight classes is already set when screens start.
        RCIMWrapperEngine.getInstance().messageContentClassList =
            listOf(
                VideoCallStatusMessage::class.java,
                CallVideoMessage::class.java,
                GiftMessage::class.java,
                FyOldSdkVoiceMessage::class.java,
                AiaCallMsg::class.java,
                RemoteVideoMsg::class.java,
                RemoteVoiceMsg::class.java,
                TypingMsg::class.java
            )
    }
}
