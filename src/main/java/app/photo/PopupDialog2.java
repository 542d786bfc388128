/*
 * Base for full-width popup windows that dim the host activity while shown. The constructor calls
 * the subclass's createContentView and then onContentViewReady, so those run before the subclass's
 * own constructor body and its field initialisers. The activity window's alpha is set to 0.7 in
 * the constructor and again by showAtBottom, and is reset to 1.0 on each dismissal before the
 * optional DismissListener is notified.
 */
package app.photo;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalvodex.guorentong.myapplication.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PopupDialog2 extends PopupWindow {

    @NotNull
    public final Activity activity;

    @Nullable
    public DismissListener dismissListener;

    public PopupDialog2(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets an outside
        // touch or the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(createContentView());
        setBackgroundAlpha(0.7f);
        setAnimationStyle(R.style.anim_menu_bottombar);
        // Every dismissal, by touch or from code, restores full opacity before calling the
        // listener.
        setOnDismissListener(() -> notifyDismiss(PopupDialog2.this));
        initContent(getContentView());
    }

    @NotNull
    public abstract View createContentView();

    public abstract void onContentViewReady(@NotNull View contentView);

    private static final void notifyDismiss(PopupDialog2 this$0) {
        this$0.setBackgroundAlpha(1.0F);
        DismissListener listener = this$0.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void initContent(View contentView) {
        onContentViewReady(contentView);
    }

    public final void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha on the activity window's attributes fades its whole content; 0.7 leaves it at 70%
        // opacity behind the popup.
        lp.alpha = alpha;
        (activity.getWindow()).setAttributes(lp);
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Nullable
    public final DismissListener getDismissListener() {
        return this.dismissListener;
    }

    public final void setDismissListener(@NotNull DismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * Same as setDismissListener but accepts null, which clears the listener.
     */
    public final void assignDismissListener(@Nullable DismissListener listener) {
        dismissListener = listener;
    }

    public final void showAtBottom(@Nullable View view, int y) {
        // Dims again before showing, since a previous dismissal restored full opacity.
        setBackgroundAlpha(0.7f);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
