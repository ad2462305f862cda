/*
 * Defines a persisted, counted IM message that carries a call duration, a video URL, a call id and
 * optional sender user info. It converts both ways to UTF-8 JSON bytes, through encode and the
 * byte-array constructor, and to an Android Parcel, through writeToParcel and the parcel
 * constructor. The two parcel methods must keep the same field order.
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

@MessageTag(value = "FY:AivCallMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class AiaCallMsg() : MessageContent() {
    var vc_duration: Int = 0
    var vc_video_url: String? = null
    var vc_call_id: Int = 0

    constructor(parcel: Parcel) : this() {
        vc_duration = parcel.readInt()
        // A null string in the parcel becomes an empty string here, so a parcel round trip turns a
        // null URL into "".
        vc_video_url = parcel.readString() ?: ""
        vc_call_id = parcel.readInt()
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
    }

    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Every key is optional, and a missing one keeps its default. A JSONException, for example
        // from getInt on "vc_duration":"abc", is caught; fields parsed before it stay set and
        // later ones stay at their defaults.
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("vc_duration")) {
                vc_duration = jsonObj.getInt("vc_duration")
            }
            if (jsonObj.has("vc_video_url")) {
                vc_video_url = jsonObj.getString("vc_video_url")
            }
            if (jsonObj.has("vc_call_id")) {
                vc_call_id = jsonObj.getInt("vc_call_id")
            }
            if (jsonObj.has("user")) {
                val userObj = jsonObj.getJSONObject("user")
                userInfo = parseJsonToUserInfo(userObj)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(vc_duration)
        dest.writeString(vc_video_url)
        dest.writeInt(vc_call_id)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static creator.
     */
    companion object CREATOR : Parcelable.Creator<AiaCallMsg> {
        override fun createFromParcel(parcel: Parcel): AiaCallMsg {
            return AiaCallMsg(parcel)
        }

        override fun newArray(size: Int): Array<AiaCallMsg?> {
            return arrayOfNulls(size)
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("vc_duration", vc_duration)
            // A null URL removes the key, so the JSON has no vc_video_url and decoding then leaves
            // the field null.
            jsonObj.put("vc_video_url", vc_video_url)
            jsonObj.put("vc_call_id", vc_call_id)

            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var result: ByteArray? = null
        try {
            result = jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return result
    }
}
