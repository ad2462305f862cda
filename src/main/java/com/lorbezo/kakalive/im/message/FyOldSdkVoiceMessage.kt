/*
 * Carries nothing but the sender's user info as a custom IM message. encode writes it as UTF-8
 * JSON under "user", and the ByteArray constructor reads it back. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move it between processes. With no user, encode gives the
 * bytes of {} and both read paths leave the user info null.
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
 * The SDK maps an incoming message to its class by this tag, so the tag must stay unique among
 * registered types; the flags mark the message as stored and counted.
 */
@MessageTag(value = "FY:OldSdkVoiceMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class FyOldSdkVoiceMessage : MessageContent {

    constructor(parcel: Parcel) : this() {
        // Reads exactly the one nullable UserInfo that writeToParcel writes, so the two must
        // change together.
        userInfo = ParcelUtils.readFromParcel<UserInfo>(parcel, UserInfo::class.java)
    }

    /**
     * A missing "user" leaves the user info null. Malformed JSON is only logged.
     */
    constructor(data: ByteArray) : this() {
        val jsonStr: String? = try {
            String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("user")) {
                // A "user" that is not a JSON object makes getJSONObject throw; the catch below
                // logs it and the user stays null.
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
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
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    constructor()

    companion object CREATOR : Parcelable.Creator<FyOldSdkVoiceMessage> {
        override fun createFromParcel(parcel: Parcel): FyOldSdkVoiceMessage {
            return FyOldSdkVoiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<FyOldSdkVoiceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
