package app.update;

import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

/**
 * One DownloadService for the range downloads, made on the platform client the first time it is
 * asked for.
 */
public class DownloadServiceHolder {
    private static DownloadServiceHolder instance;

    public final DownloadService downloadService = RetrofitUtil.Companion.getInstance().getDownloadService();

    public static synchronized DownloadServiceHolder getInstance() {
        if (instance == null) {
            instance = new DownloadServiceHolder();
        }
        return instance;
    }
}
