/*
 * Shows toast messages, most of them through one custom layout whose text, optional icon,
 * background and vertical position are set per call. The resource-id and convenience overloads
 * resolve strings or fill in defaults, then pass everything to showCustomToast. That method keeps
 * the last toast it shows in a shared static field, so a new custom toast cancels the previous one
 * instead of queueing behind it. Two variants post their work to an activity's UI thread so that
 * callers on other threads can use them.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.genseelib.R;

@SuppressLint("WrongConstant")
public class ToastUtils {

    /**
     * Shared by all callers, this holds the most recent custom toast so cancelToast or the next
     * showCustomToast can dismiss it. Toasts from showToastOnUiThread are not stored here.
     */
    public static Toast currentToast;

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    public static void showToastOnUiThread(final Context context, final String content) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void placeholder(final Activity aty, String content) {
    }

    public static void placeholderRes(Activity aty, int redId) {
    }

    public static void showToastRes(Context context, int resId) {
        // Text given by resource id is always shown as a warning toast: centered, with the warning
        // background and no icon.
        showWarningToast(context, context.getString(resId));
    }

    public static void showToastResWithIcon(Context context, int resId, int drawableId) {
        showToastWithIcon(context, context.getString(resId), drawableId);
    }

    public static void showToastResWithIconGravity(Context context, int resId, int drawableId, boolean center) {
        showToastWithIconGravity(context, context.getString(resId), drawableId, center);
    }

    public static void showToastResCentered(Context context, int resId, boolean center) {
        showToastGravity(context, context.getString(resId), center);
    }

    public static void showWarningToast(Context context, String content) {
        // Passing iconId 0 hides the image view.
        showToastWithBackground(context, content, true, R.drawable.warming_bg, 0);
    }

    public static void showToastWithIcon(Context context, String content, int drawableId) {
        // Icon toasts default to the screen center.
        showToastWithIconGravity(context, content, drawableId, true);
    }

    /**
     * Passes 0 for background, so the default background is used; the drawable is shown as the icon.
     */
    public static void showToastWithIconGravity(Context context, String content, int drawableId, boolean center) {
        showCustomToast(context, content, drawableId, center, 0, drawableId);
    }

    /**
     * Cancelling and clearing the old toast first keeps at most one custom toast on screen. The
     * layout is inflated without a parent, so its root background is set directly on the view.
     */
    public static void showCustomToast(Context context, String content, int drawableId, boolean center, int backgroundId, int iconId) {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        currentToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.gl_custom_toast_layout, null);
        currentToast.setView(view);
        // A backgroundId of 0 means no background was given. For example, showToastWithIconGravity
        // passes 0 and gets the default dialog background.
        view.setBackgroundResource(backgroundId == 0 ? R.drawable.dialog_bg : backgroundId);
        TextView textView = (TextView) view.findViewById(R.id.toast_tv);
        // These null checks let the method work with a layout that lacks either view.
        if (textView != null) {
            textView.setText(content);
        }
        ImageView img = (ImageView) view.findViewById(R.id.imgToast);
        if (img != null) {
            // For example, showToastGravity passes 0, so the image is GONE and takes no space.
            // showToastWithIcon passes its drawable, so the image is shown.
            if (iconId != 0) {
                img.setVisibility(View.VISIBLE);
                img.setImageResource(iconId);
            } else {
                img.setVisibility(View.GONE);
            }
        }
        // Both offsets are zero; passing false pins the toast to the bottom edge.
        if (center) {
            currentToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            currentToast.setGravity(Gravity.BOTTOM, 0, 0);
        }
        currentToast.show();
    }

    public static void showToastGravity(Context context, String content, boolean center) {
        // An icon id of 0 gives a text-only toast on the default background.
        showToastWithIconGravity(context, content, 0, center);
    }

    public static void showToastWithBackground(Context context, String content, boolean center, int backgroundId, int iconId) {
        // Only iconId controls the image here.
        showCustomToast(context, content, 0, center, backgroundId, iconId);
    }

    public static void showWarningToastOnUiThread(final Activity aty, final String content) {
        if (aty != null) {
            // Posting to the UI thread lets a background thread request a warning toast, while the
            // toast itself is built on the UI thread.
            aty.runOnUiThread(new Runnable() {
                public void run() {
                    showWarningToast(aty, content);
                }
            });
        }
    }
}
