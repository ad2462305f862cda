/*
 * Defines a persisted, counted IM message under the "RC:VideoMsg" tag that holds a link, a cover
 * image string and optional user info. Both string fields are never null: JSON decoding sets them
 * only when their keys are present, and parcel reading maps null to an empty string.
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

@MessageTag(value = "RC:VideoMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class RemoteVideoMsg() : MessageContent() {
    var link: String = ""
    var coverImage: String = ""

    constructor(parcel: Parcel) : this() {
        link = parcel.readString() ?: ""
        coverImage = parcel.readString() ?: ""
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
    }

    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            // Keys are read in the order link, coverImage, user. A JSONException, such as one from
            // a "user" that is not an object, is caught after the earlier fields are set, so those
            // values stay.
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("link")) {
                link = jsonObj.getString("link")
            }
            if (jsonObj.has("coverImage")) {
                coverImage = jsonObj.getString("coverImage")
            }
            if (jsonObj.has("user")) {
                val userObj = jsonObj.getJSONObject("user")
                userInfo = parseJsonToUserInfo(userObj)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // Both keys are written even when empty, so a message built with no values encodes as
            // "link":"" and "coverImage":"" plus any user info.
            jsonObj.put("link", link)
            jsonObj.put("coverImage", coverImage)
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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of link, coverImage and user info must match the parcel constructor; swapping the
     * two strings would put the cover image into link.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        dest.writeString(coverImage)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<RemoteVideoMsg> {
        override fun createFromParcel(parcel: Parcel): RemoteVideoMsg {
            return RemoteVideoMsg(parcel)
        }

        override fun newArray(size: Int): Array<RemoteVideoMsg?> {
            return arrayOfNulls(size)
        }
    }
}
