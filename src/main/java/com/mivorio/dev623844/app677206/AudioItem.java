/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR always builds a fresh,
 * empty AudioItem, so only the type itself survives a trip through a parcel.
 */
package com.mivorio.dev623844.app677206;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the audio player, handed on in its broadcasts.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
