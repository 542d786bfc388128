/*
 * Implements the raw Parcelable.Creator for WebpageObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.WebpageObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.WebpageObject}的Parcel反序列化实现
 */

public final class WebpageObjectCreator implements Parcelable.Creator
{
    
    public WebpageObject readWebpageObject(Parcel p)
    {
        return new WebpageObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public WebpageObject[] newWebpageObjectArray(int count) 
    {
        return new WebpageObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readWebpageObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newWebpageObjectArray(count);
    }
}
