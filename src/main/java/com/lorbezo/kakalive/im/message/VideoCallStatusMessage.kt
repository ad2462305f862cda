/*
 * Carries a video call's status as a counted, persisted RongCloud message tagged
 * "YSK:VideoCallStateMsg", with an integer status code, a duration string, an extras string and
 * the sender's user info. These values move as UTF-8 JSON through encode and the ByteArray
 * constructor, and through a Parcel in a fixed order. In JSON the extras field travels under the
 * key "extra".
 */
package com.lorbezo.kakalive.im.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED, value = "YSK:VideoCallStateMsg")
class VideoCallStatusMessage() : MessageContent() {

    var callStatus = 0
    /**
     * The default "00:00:00" survives when the JSON has no "duration" key or the parcel holds a
     * null string.
     */
    var duration: String = "00:00:00"
    var extras: String = ""

    /**
     * A null duration keeps "00:00:00", but a null extras becomes empty. The read order matches
     * writeToParcel: status, duration, extras, then user.
     */
    constructor(parcel: Parcel) : this() {
        callStatus = parcel.readInt()
        duration = parcel.readString() ?: duration
        extras = parcel.readString() ?: ""
        userInfo = ParcelUtils.readFromParcel<UserInfo>(parcel, UserInfo::class.java)
    }

    /**
     * The JSON key is "extra" while the field is extras, so this must match the key written by
     * encode. A parse failure keeps whatever was read before it.
     */
    constructor(data: ByteArray) : this() {
        val jsonStr = try {
            String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("callStatus")) {
                callStatus = jsonObj.getInt("callStatus")
            }
            if (jsonObj.has("duration")) {
                duration = jsonObj.getString("duration")
            }
            if (jsonObj.has("extra")) {
                extras = jsonObj.getString("extra")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Always writes all three fields and adds "user" only when user JSON is present. Returns null
     * only if UTF-8 encoding throws.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("callStatus", callStatus)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extras)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return try {
            jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves out user info and shows only the three call fields.
     */
    override fun toString(): String {
        return "VideoCallStatusMessage(callStatus=$callStatus, duration='$duration', extra='$extras')"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(callStatus)
        dest.writeString(duration)
        dest.writeString(extras)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * Named CREATOR so Parcel can find it as the class's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<VideoCallStatusMessage> {
        override fun createFromParcel(parcel: Parcel): VideoCallStatusMessage {
            return VideoCallStatusMessage(parcel)
        }

        override fun newArray(size: Int): Array<VideoCallStatusMessage?> {
            return arrayOfNulls(size)
        }
    }
}
