/*
 * Implements the raw Parcelable.Creator for VoiceObject: createFromParcel calls its Parcel
 * constructor, and newArray allocates a typed array.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.VoiceObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.VoiceObject}的Parcel反序列化实现
 */

public final class VoiceObjectCreator implements Parcelable.Creator
{
    
    public VoiceObject readVoiceObject(Parcel p)
    {
        return new VoiceObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public VoiceObject[] newVoiceObjectArray(int count) 
    {
        return new VoiceObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readVoiceObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newVoiceObjectArray(count);
    }
}
