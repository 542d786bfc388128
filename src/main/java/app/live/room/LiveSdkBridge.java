package app.live.room;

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
}
