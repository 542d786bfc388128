/*
 * View helpers for dp-to-px conversion, number formatting that drops a zero fraction, visible
 * window height, and showing a DialogFragment only when one with the same tag is not already on
 * screen. The dialog methods share one check-build-commit sequence. The delayed variant also
 * sleeps afterwards, and it and the async variant are synchronized on the ViewUtils class.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.rx.DocLabelController;

/*
视图相关的工具方法：dp转px、浮点数格式化、弹窗显示等
 */
public class ViewUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // 获取屏幕尺寸密度比例
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 计算结果
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * 格式化浮点数，保留一位小数
     *
     * @param value
     * @return
     */
    public static String formatOneDecimal(float value) {
        // A whole value prints with no fraction, e.g. 2.0f gives "2"; the int cast truncates
        // toward zero before the comparison.
        int valueAsInt = (int) value;
        if (value == (float) valueAsInt) {
            return String.valueOf(valueAsInt);
        } else {
            // 保留一位小数
            double result = (double) Math.round(value * 10) / 10;
            // The whole-number check is not repeated after rounding, so 2.96f gives 29.6, rounds
            // to 30 and prints "3.0" with a trailing zero; 3.14f gives "3.1".
            return String.valueOf(result);
        }
    }

    /**
     * 格式化浮点数，保留两位小数
     *
     * @param value
     * @return
     */
    public static String formatTwoDecimals(float value) {
        int valueAsInt = (int) value;
        if (value == (float) valueAsInt) {
            return String.valueOf(valueAsInt);
        } else {
            // 保留两位小数
            double result = (double) Math.round(value * 100) / 100;
            // Same scheme with hundredths: 1.234f gives 123.4, rounds to 123 and prints "1.23",
            // while 2.999f prints "3.0".
            return String.valueOf(result);
        }
    }

    /*
    获取软件可视区域的尺寸
     */
    public static int getVisibleHeight(Window window) {
        Rect rect = new Rect();
        // The frame excludes areas covered by system windows such as the status bar or an open
        // soft keyboard, so the pixel height shrinks while the keyboard is shown.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }



    /**
     * A new dialog is built only when it is needed, so no fragment is created if one with the tag
     * is already visible.
     */
    public interface FragmentBuilder<T extends DialogFragment> {
        T build();
    }


    /*
    查找DialogFragment这个弹窗是否已经弹出，没弹出才显示
     */
    public static <T extends DialogFragment> void showDialogFragment(
            FragmentManager fragmentManager,
            FragmentBuilder<T> fragmentBuilder,
            String tag) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        // Three cases. With no fragment under the tag, one is built. A visible one means nothing
        // is done. An added but hidden one is dismissed and replaced by a fresh instance, because
        // adding an already added fragment throws IllegalStateException.
        if (dialogFragment == null) {
            dialogFragment = fragmentBuilder.build();
        } else if (dialogFragment.isVisible()) {
            return;
        }
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
            dialogFragment = fragmentBuilder.build();
        }
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialogFragment, tag);
            // commitAllowingStateLoss avoids the exception thrown when committing after the host
            // has saved its state, but then the dialog may not be restored.
            transaction.commitAllowingStateLoss();// 允许状态丢失
        } catch (Exception e) {
            Logger2.logException("ViewUtil", e);
        }
    }




    /*
    通过DocLabelController执行showDialogFragmentWithDelay
     */
    public static synchronized <T extends DialogFragment> void showDialogFragmentAsync(
            FragmentManager fragmentManager,
            FragmentBuilder<T> fragmentBuilder,
            String tag) {
        // The dialog logic is wrapped in DocLabelController.call, which returns null as its Void
        // result.
        DocLabelController<Void> myRx =new DocLabelController<Void>() {
            @Override
            public Void call() throws Exception {
                showDialogFragmentWithDelay(fragmentManager, fragmentBuilder, tag);
                return null;
            }
        };
        myRx.b();
    }



    /*
    显示弹窗后线程延时500ms
     */
    public static synchronized <T extends DialogFragment> void showDialogFragmentWithDelay(
            FragmentManager fragmentManager,
            FragmentBuilder<T> fragmentBuilder,
            String tag) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = fragmentBuilder.build();
        } else if (dialogFragment.isVisible()) {
            return;
        }
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
            dialogFragment = fragmentBuilder.build();
        }
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialogFragment, tag);
            transaction.commitAllowingStateLoss();// 允许状态丢失
        } catch (Exception e) {
            Logger2.logException("ViewUtil", e);
        }
        try {
            // The sleep blocks the calling thread for 500 ms while it still holds the ViewUtils
            // class lock, so other synchronized calls here must wait.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
