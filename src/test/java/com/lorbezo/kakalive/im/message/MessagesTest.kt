/*
 * Checks each custom message type's wire and Parcel forms. roundTrip sets a user on a filled
 * message, then rebuilds it from encode's bytes and from a Parcel through the type's CREATOR. It
 * checks the fields and the user JSON on both copies. The other tests pin the decoding rules:
 * missing keys keep their defaults, malformed JSON leaves everything at defaults, and a value of
 * the wrong type stops parsing where it stands. An absent user or a null URL is left out of the
 * JSON.
 */
package com.lorbezo.kakalive.im.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /**
     * A portrait URL is set so that all three user fields go through both paths.
     */
    private val user = UserInfo("u1", "Ann", "https://example.com/ann.png")

    /** Sends msg with the user through bytes and through a Parcel, and checks each copy. */
    private fun <T : MessageContent> roundTrip(
        msg: T,
        fromBytes: (ByteArray) -> T,
        creator: Parcelable.Creator<T>,
        check: (T) -> Unit
    ) {
        msg.userInfo = user
        val parcel = Parcel.obtain()
        msg.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        for (copy in listOf(fromBytes(msg.encode()!!), creator.createFromParcel(parcel))) {
            check(copy)
            // Comparing JSON strings checks id, name and portrait at once, as UserInfo has no
            // equals of its own.
            assertEquals(msg.jsonUserInfo.toString(), copy.jsonUserInfo.toString())
        }
        parcel.recycle()
    }

    @Test
    fun eachTypeKeepsItsFieldsAndUser() {
        roundTrip(VideoCallStatusMessage().apply { callStatus = 2; duration = "00:01:05"; extras = "ended" },
            { VideoCallStatusMessage(it) }, VideoCallStatusMessage) {
            assertEquals(listOf<Any>(2, "00:01:05", "ended"), listOf(it.callStatus, it.duration, it.extras))
        }
        roundTrip(CallVideoMessage().apply { setUrl("https://example.com/v.mp4"); type = 1 },
            { CallVideoMessage(it) }, CallVideoMessage) {
            assertEquals(listOf<Any?>("https://example.com/v.mp4", 1), listOf(it.getUrl(), it.type))
        }
        // These two types have no fields of their own, so only the user is checked.
        roundTrip(GiftMessage(), { GiftMessage(it) }, GiftMessage) {}
        roundTrip(FyOldSdkVoiceMessage(), { FyOldSdkVoiceMessage(it) }, FyOldSdkVoiceMessage) {}
        roundTrip(AiaCallMsg().apply { vc_duration = 30; vc_video_url = "https://example.com/a.mp4"; vc_call_id = 9 },
            { AiaCallMsg(it) }, AiaCallMsg) {
            assertEquals(listOf<Any?>(30, "https://example.com/a.mp4", 9), listOf(it.vc_duration, it.vc_video_url, it.vc_call_id))
        }
        roundTrip(RemoteVideoMsg().apply { link = "https://example.com/r.mp4"; coverImage = "https://example.com/r.jpg" },
            { RemoteVideoMsg(it) }, RemoteVideoMsg) {
            assertEquals(listOf("https://example.com/r.mp4", "https://example.com/r.jpg"), listOf(it.link, it.coverImage))
        }
        roundTrip(RemoteVoiceMsg().apply { setDuration("12"); setRemoteUrl("https://example.com/v.aac") },
            { RemoteVoiceMsg(it) }, RemoteVoiceMsg) {
            assertEquals(listOf("12", "https://example.com/v.aac"), listOf(it.getDuration(), it.getRemoteUrl()))
        }
        roundTrip(TypingMsg().apply { durationInterval = 5 }, { TypingMsg(it) }, TypingMsg) {
            assertEquals(5, it.durationInterval)
        }
    }

    @Test
    fun typingIsAStatusNeitherStoredNorCounted() {
        // The flag is STATUS alone, with neither the counted nor the persisted bit.
        assertEquals(MessageTag.STATUS, TypingMsg::class.java.getAnnotation(MessageTag::class.java)!!.flag)
    }

    @Test
    fun noUserIsSentAsNoUser() {
        val msg = TypingMsg()
        assertFalse(JSONObject(String(msg.encode()!!)).has("user"))
        val parcel = Parcel.obtain()
        msg.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // A null user written to the parcel reads back as null rather than as an empty UserInfo.
        assertNull(TypingMsg.createFromParcel(parcel).userInfo)
    }

    @Test
    fun missingKeysKeepTheirDefaults() {
        val msg = VideoCallStatusMessage("""{"callStatus":1}""".toByteArray())
        // Only callStatus is sent; duration and extras keep their defaults "00:00:00" and "", and
        // the user stays null.
        assertEquals(listOf<Any?>(1, "00:00:00", "", null), listOf(msg.callStatus, msg.duration, msg.extras, msg.userInfo))
    }

    @Test
    fun malformedJsonLeavesTheDefaults() {
        val msg = AiaCallMsg("{vc_duration".toByteArray())
        // The JSON fails at once, so no field is set and each keeps its default.
        assertEquals(listOf<Any?>(0, null, 0, null), listOf(msg.vc_duration, msg.vc_video_url, msg.vc_call_id, msg.userInfo))
    }

    @Test
    fun aWrongTypeStopsParsingAndKeepsWhatWasRead() {
        val msg = AiaCallMsg("""{"vc_duration":7,"vc_call_id":"seven","user":{"id":"u1"}}""".toByteArray())
        // vc_duration is read first and kept. The string "seven" for vc_call_id throws, so the
        // user after it is never read.
        assertEquals(listOf<Any?>(7, 0, null), listOf(msg.vc_duration, msg.vc_call_id, msg.userInfo))
    }

    @Test
    fun aNullUrlIsLeftOut() {
        val call = CallVideoMessage().apply { setUrl(null) }
        assertFalse(JSONObject(String(call.encode()!!)).has("url"))
        // A URL left out of the JSON decodes as an empty string for CallVideoMessage, but as null
        // for AiaCallMsg below.
        assertEquals("", CallVideoMessage(call.encode()!!).getUrl())
        val aia = AiaCallMsg()
        assertFalse(JSONObject(String(aia.encode()!!)).has("vc_video_url"))
        assertNull(AiaCallMsg(aia.encode()!!).vc_video_url)
    }
}
