/*
 * Rebuilds CmdObject instances from a Parcel for Android's raw-typed Parcelable.Creator; both
 * overrides delegate to the typed helpers.
 */
package weibo.sharedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.api.CmdObject;

/**
 * 该类为{@link com.sina.weibo.sdk.api.CmdObject}的Parcel反序列化实现
 */

public final class CmdObjectCreator implements Parcelable.Creator
{
    
    public CmdObject readCmdObject(Parcel p)
    {
        return new CmdObject(p);
    }

    /**
     * Returns count null slots; a negative count throws NegativeArraySizeException.
     */
    public CmdObject[] newCmdObjectArray(int count) 
    {
        return new CmdObject[count];
    }

    @Override
    public Object createFromParcel(Parcel p)
    {
        return readCmdObject(p);
    }

    @Override
    public Object[] newArray(int count)
    {
        return newCmdObjectArray(count);
    }
}
