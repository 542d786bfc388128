/*
 * Implements the raw Parcelable.Creator for VideoObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.VideoObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.VideoObject}的Parcel反序列化实现
 */

public final class VideoObjectCreator implements Parcelable.Creator
{
    
    public VideoObject readVideoObject(Parcel p)
    {
        return new VideoObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public VideoObject[] newVideoObjectArray(int count) 
    {
        return new VideoObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readVideoObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newVideoObjectArray(count);
    }
}
