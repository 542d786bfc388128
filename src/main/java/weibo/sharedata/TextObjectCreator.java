/*
 * Implements the raw Parcelable.Creator for TextObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.TextObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.TextObject}的Parcel反序列化实现
 */

public final class TextObjectCreator implements Parcelable.Creator
{
    
    public TextObject readTextObject(Parcel p)
    {
        return new TextObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public TextObject[] newTextObjectArray(int count) 
    {
        return new TextObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readTextObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newTextObjectArray(count);
    }
}
