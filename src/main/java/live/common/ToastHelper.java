/*
 * Shows a text message as a short, centered toast built from a custom layout, through one lazily
 * created shared instance. getInstance keeps the Context from its first call only. showToast
 * inflates a new view and creates a new Toast for each message.
 */
package live.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.live.genseelib.R;

public class ToastHelper {

    public static ToastHelper instance;
    public Context context;
    public Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        // Not synchronized. Later calls ignore their context and return the instance built with
        // the first one.
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showToast(String message) {
        // Null or empty messages return before any view is inflated.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (context != null) {
            // The toast field holds only the latest Toast. Each call replaces it without
            // cancelling the one shown before.
            toast = new Toast(context);
            View toastRoot = View.inflate(context, R.layout.common_toast_no_image, null);
            final TextView title = (TextView) toastRoot.findViewById(R.id.tv_title);
            toast.setView(toastRoot);
            title.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);//setGravity用来设置Toast显示的位置，相当于xml中的android：gravity或android：layout_gravity
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
