/*
 * Checks that starting the app registers the custom message classes with the IM wrapper engine.
 * Robolectric creates App from the manifest, and its start-up must leave exactly the eight classes
 * in the engine's list. Each class must carry a distinct MessageTag value. An instance with a
 * user, encoded and then decoded through the class its tag maps to, must come back as the same
 * class and encode to the same bytes.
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
import io.rong.imlib.MessageTag
import io.rong.imlib.model.UserInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startHandsTheEngineTheEightMessageTypes() {
        // Confirms Robolectric built the app's own Application, whose start-up fills the list.
        assertTrue(RuntimeEnvironment.getApplication() is App)

        val classes = RCIMWrapperEngine.getInstance().messageContentClassList
        assertEquals(
            setOf(
                VideoCallStatusMessage::class.java, CallVideoMessage::class.java, GiftMessage::class.java,
                FyOldSdkVoiceMessage::class.java, AiaCallMsg::class.java, RemoteVideoMsg::class.java,
                RemoteVoiceMsg::class.java, TypingMsg::class.java
            ),
            classes.toSet()
        )
        // The SDK finds the class of an incoming message by its tag, so each tag names one class.
        val byTag = classes.associateBy { it.getAnnotation(MessageTag::class.java)!!.value }
        // associateBy keeps one class per key, so eight keys show that no two tags collide.
        assertEquals(8, byTag.size)
        for (cls in classes) {
            val sent = cls.getConstructor().newInstance()
            sent.userInfo = UserInfo("u1", "Ann", null)
            val bytes = sent.encode()
            val received = byTag.getValue(cls.getAnnotation(MessageTag::class.java)!!.value)
                .getConstructor(ByteArray::class.java).newInstance(bytes)
            assertEquals(cls, received.javaClass)
            // Equal bytes after the decode and re-encode show that nothing is lost in the round
            // trip.
            assertArrayEquals(bytes, received.encode())
        }
    }
}
