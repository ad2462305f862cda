package io.rong.imlib.model;

import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's message base class, which is not served: the sender's user info, and
 * its JSON form that the messages put under "user".
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The user info as JSON, or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            json.putOpt("portrait", userInfo.getPortraitUri());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        return new UserInfo(
                json.optString("id", null), json.optString("name", null), json.optString("portrait", null));
    }

    public abstract byte[] encode();
}
