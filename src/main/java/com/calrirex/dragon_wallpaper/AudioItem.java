/*
 * A Parcelable with no fields. writeToParcel writes nothing, and CREATOR builds a fresh instance
 * for every parcel. The class is final and its constructor private, so CREATOR is the only code
 * here that creates instances.
 */
package com.calrirex.dragon_wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
        implements Parcelable
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // nothing unique to this class
    }

    private AudioItem()
    {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel source)
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

}
