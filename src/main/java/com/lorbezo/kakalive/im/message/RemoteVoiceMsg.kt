/*
 * Carries a remote voice clip as a custom RongCloud IM message tagged "FY:RemoteVoiceMsg", holding
 * a duration string, a remote URL and the sender's user info. The same values travel two ways: as
 * UTF-8 JSON through encode and the ByteArray constructor, and through a Parcel via writeToParcel
 * and the Parcel constructor. Each pair must keep the same keys or the same field order.
 */
package com.lorbezo.kakalive.im.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * The flags mark the message as counted and persisted. The value string is the type name that
 * sender and receiver must share for incoming content to map to this class.
 */
@MessageTag(flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED, value = "FY:RemoteVoiceMsg")
class RemoteVoiceMsg : MessageContent {

    /**
     * Kept as text, not a number, and empty until it is set or decoded.
     */
    private var duration: String = ""
    private var remoteUrl: String = ""


    fun getDuration(): String {
        return duration
    }

    fun setDuration(duration: String) {
        this.duration = duration
    }

    fun getRemoteUrl(): String {
        return remoteUrl
    }

    fun setRemoteUrl(remoteUrl: String) {
        this.remoteUrl = remoteUrl
    }

    constructor() {}

    /**
     * Reads in exactly the order writeToParcel writes: duration, remoteUrl, then user info. A null
     * string read falls back to empty.
     */
    constructor(parcel: Parcel) : this() {
        duration = parcel.readString() ?: ""
        remoteUrl = parcel.readString() ?: ""
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo::class.java))
    }

    /**
     * A missing key leaves that field at its default. A JSONException stops parsing at that point,
     * so fields read before it keep their values. getString turns a numeric value such as 12 into
     * "12".
     */
    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("duration")) {
                duration = jsonObj.getString("duration")
            }
            if (jsonObj.has("remoteUrl")) {
                remoteUrl = jsonObj.getString("remoteUrl")
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Always writes duration and remoteUrl, and adds the user object only when the base class
     * supplies one. Returns null only if UTF-8 encoding throws.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("duration", duration)
            jsonObj.put("remoteUrl", remoteUrl)
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(duration)
        parcel.writeString(remoteUrl)
        ParcelUtils.writeToParcel(parcel, getUserInfo())
    }

    /**
     * Named CREATOR so Parcel finds it as the class's static CREATOR field when it rebuilds the
     * message.
     */
    companion object CREATOR : Parcelable.Creator<RemoteVoiceMsg> {
        override fun createFromParcel(parcel: Parcel): RemoteVoiceMsg {
            return RemoteVoiceMsg(parcel)
        }

        override fun newArray(size: Int): Array<RemoteVoiceMsg?> {
            return arrayOfNulls(size)
        }
    }
}
