/*
 * Stores one boolean flag in the app-private "video" preferences file and reads it back, usually
 * through the shared instance.
 */
package cn.jzvd.custom;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static SPUtils instance = new SPUtils();


    public static final String VideoStatus = "video";
    public static final String VideoStatus_Key = "ifselectedvideo";


    public SPUtils() {

    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }


    public void storeNetStatus(Context context, boolean isSelected) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(VideoStatus, 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(VideoStatus_Key, isSelected);
        // commit writes synchronously, so the value is on disk before this method returns.
        edit.commit();
    }


    public boolean getNetStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VideoStatus, 0);
        // Returns false until storeNetStatus has run at least once.
        return sharedPreferences.getBoolean(VideoStatus_Key, false);
    }

}
