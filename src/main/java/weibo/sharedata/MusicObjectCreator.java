/*
 * Implements the raw Parcelable.Creator for MusicObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.MusicObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.MusicObject}的Parcel反序列化实现
 */

public final class MusicObjectCreator implements Parcelable.Creator
{
    
    public MusicObject readMusicObject(Parcel p)
    {
        return new MusicObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public MusicObject[] newMusicObjectArray(int count) 
    {
        return new MusicObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readMusicObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newMusicObjectArray(count);
    }
}
