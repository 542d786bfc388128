/*
 * Scrolls a ScrollView vertically to the EditText's position in the window whenever any message
 * arrives, whatever the message holds.
 */
package login;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

/**
 * 收到消息时将ScrollView滚动到EditText所在的位置
 */
public class ScrollToEditHandler extends Handler {
    public ScrollView scrollView;
    public CustomEditText editText;

    /**
     * Both fields stay null, so they must be set before any message is handled.
     */
    public ScrollToEditHandler() {
    }

    public ScrollToEditHandler(ScrollView scrollView,CustomEditText editText){
        this.scrollView = scrollView;
        this.editText = editText;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int[] location = new int[2];
        editText.getLocationInWindow(location);
        // location[1] is the y offset in the window; x stays at 0.
        scrollView.smoothScrollTo(0,location[1]);
    }
}
