/*
 * Implements the raw Parcelable.Creator for ImageObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.ImageObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.ImageObject}的Parcel反序列化实现
 */

public final class ImageObjectCreator implements Parcelable.Creator
{
    
    public ImageObject readImageObject(Parcel p)
    {
        return new ImageObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public ImageObject[] newImageObjectArray(int count) 
    {
        return new ImageObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readImageObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newImageObjectArray(count);
    }
}
