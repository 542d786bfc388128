// Stands in for JZUtils of the JiaoZi video player library (cn.jzvd), which no registry serves.
package cn.jzvd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JZUtils {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
