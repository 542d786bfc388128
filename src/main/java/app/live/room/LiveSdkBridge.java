package app.live.room;

import app.chat.panel.BaseView;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Groups SDK lifecycle, playback, push and UI prompts behind one type.
 */
public interface LiveSdkBridge {

    void onCreateSdk(Context context);

    void bindHandler(Context context, Handler handler);

    void release(Context context);

    void showHint(final Activity activity, final String message);

    void initPlayer(Activity activity, Handler handler, String videoPath);

    void initPush(Context context);

    void pause(Context context);

    void showInputDialog(Activity activity, String receiver);

    void showToast(Activity activity, String msg);

    /** Shares the room (or, with a picture path, its card picture) to WeChat. */
    void shareToWechat(Context context);

    void shareToWechat(Context context, String picturePath);

    void shareToMoments(Context context);

    void shareToMoments(Context context, String picturePath);

    void shareToQQ(Context context);

    void shareToQQ(Context context, String picturePath);

    /** The panel the share started from, if any, is closed once Weibo has the share. */
    void shareToWeibo(Context context, BaseView panel);

    void shareToWeibo(Context context, BaseView panel, String picturePath);
}
