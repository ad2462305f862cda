/*
 * Defines a persisted, counted IM message that holds a URL, an integer type and optional user
 * info. It is serialized as UTF-8 JSON through encode and the byte-array constructor, and as a
 * Parcel through writeToParcel and the parcel constructor.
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

@MessageTag(
        value = "YSK:CallVideoMsg",
        flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class CallVideoMessage() : MessageContent() {
    /**
     * Starts as an empty string but can become null through setUrl or through a parcel whose
     * string was null.
     */
    private var url : String? = ""
    var type=0

    fun setUrl(url: String?) {
        this.url = url
    }

    fun getUrl(): String? {
        return url
    }

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        type = parcel.readInt()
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
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("url")) {
                // optString and optInt do not throw on a wrong type, so a "type" of "abc" gives 0.
                // Only a malformed body or a "user" that is not an object reaches the catch.
                setUrl(jsonObj.optString("url"));

            }
            if (jsonObj.has("type")) {
                type= jsonObj.optInt("type");
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // A null URL is left out of the JSON, and decoding then keeps the empty-string
            // default, so null does not survive a JSON round trip.
            if (url != null) {
                jsonObj.put("url", url)
            }
            jsonObj.put("type", type)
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
     * The write order of string, int and user info must match the reads in the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(type)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<CallVideoMessage> {
        override fun createFromParcel(parcel: Parcel): CallVideoMessage {
            return CallVideoMessage(parcel)
        }

        override fun newArray(size: Int): Array<CallVideoMessage?> {
            return arrayOfNulls(size)
        }
    }
}
