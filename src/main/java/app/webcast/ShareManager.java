package app.webcast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.live.genseelib.R;

import app.live.room.LiveSdkBridge;
import app.live.room.PaymentBridge;
import app.live.room.SdkStarter;

/**
 * The live room's hold on the host app: the application it was started in, the start hook and the
 * bridges the host hands in (none by default, and the room then skips what they would do), and the
 * text of the site's join errors.
 */
public class ShareManager {

    /** Set when the user left the room, so that a network drop does not open the summary. */
    public static boolean liveLeft = false;
    private static Context appContext;
    private static SdkStarter starter;
    private static LiveSdkBridge liveSdkBridge;
    private static PaymentBridge payHandler;
    private static CloseHandler closeHandler;
    private static LegalHelper legalHelper;
    private static Object shareData;

    public interface CloseHandler {

        void onClose(Activity activity);
    }

    public interface LegalHelper {

        void showPrivacyPolicy(Context context);

        void showServiceAgreement(Context context);
    }

    public static void initSdk(Application app, SdkStarter sdkStarter) {
        appContext = app.getApplicationContext();
        // The room's preferences are read from the first screen on.
        WebcastPrefs.init(appContext);
        WebcastConfig.apkDir = new java.io.File(appContext.getCacheDir(), "apk").getAbsolutePath();
        starter = sdkStarter;
    }

    public static SdkStarter getStarter() {
        return starter;
    }

    public static LiveSdkBridge getInstance() {
        return liveSdkBridge;
    }

    public static LiveSdkBridge getLiveSdkBridge() {
        return liveSdkBridge;
    }

    public static LiveSdkBridge getShareHandler() {
        return liveSdkBridge;
    }

    public static PaymentBridge getPayHandler() {
        return payHandler;
    }

    public static CloseHandler getCloseHandler() {
        return closeHandler;
    }

    public static LegalHelper getLegalHelper() {
        return legalHelper;
    }

    public static Object getShareData() {
        return shareData;
    }

    public static boolean isShareEnabled() {
        return shareData != null;
    }

    /** The message for an error code of the site (join or leave). */
    public static String getErrorMessage(int errCode) {
        if (appContext == null) {
            return String.valueOf(errCode);
        }
        int res;
        switch (errCode) {
            case -100:
            case -107:
                res = R.string.gl_join_webcast_err_param;
                break;
            case -104:
                res = R.string.gl_vod_err_un_net;
                break;
            case -108:
                res = R.string.gl_join_webcast_err_third_auth;
                break;
            case 15:
                res = R.string.gl_vod_err_vod_num_unexist;
                break;
            case 16:
                res = R.string.gl_vod_err_vod_pwd_err;
                break;
            default:
                res = R.string.gl_error_msg;
                break;
        }
        return appContext.getString(res);
    }

    /** Drops what one room session set. */
    public static void clear() {
        liveLeft = false;
    }

    public static void release() {
        clear();
    }
}
