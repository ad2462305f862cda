/*
 * Carries a typing indicator as a RongCloud status message tagged "FY:TypSts", holding an integer
 * interval and the sender's user info. It is built empty, from a Parcel, or from UTF-8 JSON bytes.
 * encode and writeToParcel produce the matching forms, and the reader of each form must follow the
 * writer's key names and field order.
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

/**
 * STATUS marks this as a status message rather than one that is counted and persisted like the
 * other message types here.
 */
@MessageTag(value = "FY:TypSts", flag = MessageTag.STATUS)
class TypingMsg : MessageContent {

    /**
     * Stays 0 when the JSON has no "durationInterval" key.
     */
    var durationInterval = 0

    /**
     * Reads the int first, then the user info, which is the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        durationInterval = parcel.readInt()
        userInfo = ParcelUtils.readFromParcel<UserInfo>(parcel, UserInfo::class.java)
    }

    /**
     * getInt throws a JSONException on a non-numeric value. That ends parsing, so a "user" entry
     * after it is never read.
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
            if (jsonObj.has("durationInterval")) {
                durationInterval = jsonObj.getInt("durationInterval")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The interval is always written, even at 0. The "user" key appears only when the base class
     * has user JSON.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("durationInterval", durationInterval)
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(durationInterval)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * The other two constructors call this one before filling in fields.
     */
    constructor()

    companion object CREATOR : Parcelable.Creator<TypingMsg> {
        override fun createFromParcel(parcel: Parcel): TypingMsg {
            return TypingMsg(parcel)
        }

        override fun newArray(size: Int): Array<TypingMsg?> {
            return arrayOfNulls(size)
        }
    }
}
