/*
 * Detects the soft keyboard opening and closing by checking how tall the window's visible area is
 * on each global layout pass of the activity's decor view. The first pass records a baseline;
 * later passes compare against it and report a change larger than 100 dp as a show when the area
 * shrank or a hide when it grew, passing the difference in pixels. Use attach, which builds a
 * watcher and sets its listener.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.CommonUtils;

public class KeyboardWatcher {

    public View rootView;
    /**
     * Visible height at the last reported change; 0 means no baseline yet. Changes of 100 dp or
     * less leave it alone, so small shifts are all measured against the old baseline.
     */
    public int lastHeight;

    private void setListener(KeyboardListener2 listener) {
        this.listener = listener;
    }

    public KeyboardListener2 listener;


    public KeyboardWatcher(final Activity activity ) {
        rootView = activity.getWindow().getDecorView();
        // The baseline moves even while listener is still null; such events are just not reported.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();

                System.out.println("" + visibleHeight);
                if (lastHeight == 0) {
                    lastHeight = visibleHeight;
                    return;
                }
                if (lastHeight == visibleHeight) {
                    return;
                }
                // Example: if dp2px gives 300 px and the baseline is 1920 px, a new height of 1100
                // px is a shrink of 820, so keyBoardShow(820) fires and 1100 becomes the baseline;
                // going back to 1920 then reports keyBoardHide(820).
                if(lastHeight - visibleHeight > CommonUtils.dp2px(activity, 100.0F)){
                    // 软键盘显示出来
                    if (listener != null) {
                        listener.keyBoardShow(lastHeight -  visibleHeight);
                    }
                    lastHeight = visibleHeight;
                } else if (visibleHeight - lastHeight > CommonUtils.dp2px(activity, 100.0F)){
                    // 软键盘隐藏
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - lastHeight);

                    }
                    lastHeight = visibleHeight;
                }

            }
        });
    }

    /**
     * Callers get no handle to the watcher; the layout listener it registered keeps it reachable.
     */
    public static void attach(Activity activity,KeyboardListener2 listener){
        new KeyboardWatcher(activity).setListener(listener);
    }


    public interface KeyboardListener2 {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }



}
