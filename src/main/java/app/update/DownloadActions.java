/*
 * Broadcast action names for the APK download; startUpdate sends START_DOWNLOAD_ACTION with zero
 * progress extras.
 */
package app.update;

public class DownloadActions {
    public final static String FINISH_DOWNLOAD_ACTION = "apk.service.finish.download";
    public final static String START_DOWNLOAD_ACTION = "apk.service.start.download";
    public final static String DOWNLOADING_ACTION = "apk.service.downloading";
}
