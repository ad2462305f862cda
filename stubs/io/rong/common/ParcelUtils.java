package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the IM SDK's parcel helpers, which are not served: a nullable Parcelable in a Parcel. */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readParcelable(cls.getClassLoader(), cls);
    }

    public static void writeToParcel(Parcel out, Parcelable model) {
        out.writeParcelable(model, 0);
    }
}
