/*
 * Touch handler for a TextView that dispatches clicks and long presses on non-URL clickable spans
 * itself. Each down or up event is mapped to a character offset in the text layout, and over a
 * URLSpan or plain text it returns false, leaving the event to the view. A down over a clickable
 * span schedules LongPressRunnable after the system long-press timeout, and the matching up
 * cancels it and calls the span's onClick.
 */
package richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTouchListener implements View.OnTouchListener {

    /**
     * Created on the first touch from the touched view and reused afterwards, so one listener
     * instance serves one view.
     */
    public LongPressRunnable longPressRunnable;

    public static LinkTouchListener create() {
        LinkTouchListener touchListener = new LinkTouchListener();
        return touchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable(v);
        }

        TextView mTextView = (TextView) v;
        // Clears any movement method before each event, so this listener, not a movement method,
        // dispatches span clicks.
        mTextView.setMovementMethod(null);
        CharSequence text = mTextView.getText();
        // Wraps the text as a Spannable so its spans can be queried at the touched offset.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        // An up event always cancels a pending long press, even when it lands outside any span.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.removeCallbacks(longPressRunnable);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: a touch at y=120 with top
                // padding 20 and scrollY 40 becomes y=140.
                x -= mTextView.getTotalPaddingLeft();
                y -= mTextView.getTotalPaddingTop();

                x += mTextView.getScrollX();
                y += mTextView.getScrollY();

                Layout layout = mTextView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = spannable.getSpans(off, off, URLSpan.class);
                // URL links are not handled by this listener
                if (link.length != 0) {
                    return false;
                } else {
                    link = spannable.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // If no up or cancel arrives within the timeout, the runnable fires
                            // the long click.
                            v.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                        } else {
                            v.removeCallbacks(longPressRunnable);
                            // Only the first span found at the offset receives the click.
                            link[0].onClick(mTextView);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending long press so it never fires after the
                // finger has left.
                v.removeCallbacks(longPressRunnable);
        }
        return false;
    }

    public static class LongPressRunnable implements Runnable {
        public View webview;

        public LongPressRunnable(View view) {
            this.webview = view;
        }

        // walks up the parent chain until some view handles the long click
        @Override
        public void run() {
            View view = webview;
            boolean performed = view.performLongClick();
            while (!performed) {
                view = (View) view.getParent();
                if (view == null)
                    break;
                performed = view.performLongClick();
            }
        }
    }

}
