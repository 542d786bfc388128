package sns;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a dialog at the bottom of the screen with the platforms added to it, in pages,
 * and a cancel button. Picking a platform closes the panel and tells the share callback.
 */
public class ShareHelper {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private SharePlatformCallback shareCallback;
    private Dialog dialog;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** A platform: its text and icons are resource names (string, drawable), looked up when shown. */
    public static SnsPlatform createPlatform(String keyword, String platform, String icon, String grayIcon, int index) {
        SnsPlatform snsPlatform = new SnsPlatform(platform);
        snsPlatform.keyword = keyword;
        snsPlatform.showWord = keyword;
        snsPlatform.platform = platform;
        snsPlatform.icon = icon;
        snsPlatform.grayIcon = grayIcon;
        snsPlatform.index = index;
        return snsPlatform;
    }

    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareCallback(SharePlatformCallback callback) {
        this.shareCallback = callback;
    }

    public void show(Activity activity) {
        SnsPageBuilder builder = new SnsPageBuilder((platform, platformName) -> {
            dismiss();
            if (shareCallback != null) {
                shareCallback.onPlatformClick(platform, platformName);
            }
        });
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new SnsPagerAdapter(activity, builder, platforms));
        int height = (int) (110 * activity.getResources().getDisplayMetrics().density);
        panel.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
