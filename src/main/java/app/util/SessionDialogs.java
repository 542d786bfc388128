/*
 * Shows a one-button modal dialog, either for an expired or invalid login or for a restriction
 * period, and keeps it in the static dialog field. Both show methods first drop the previous
 * dialog, dismissing it only while its owning Activity is still alive. They then build a new
 * dialog that cannot be cancelled and send the OK press to a static confirm handler. That handler
 * calls the registered listener if one is set; otherwise it dismisses the dialog and finishes the
 * activity. After either branch it records the click for analytics. All state is static, so every
 * caller of instance shares the dialog and the listeners.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionDialogs{
    /**
     * Shared by both show methods, so showing one kind of dialog replaces a dialog of the other
     * kind.
     */
    public static @Nullable CustomBVideoDialog dialog;
    public interface OnItemClickListener {
        void onItemClick(@NotNull Activity activity, final int resultCode, @NotNull DialogInterface dialog, int which);
    }
    /**
     * When this is null, onOutdateConfirmed falls back to finishing the activity and re-logging
     * in. Once set, it stays set until it is replaced, because no method here clears it.
     */
    public static @Nullable
    OnItemClickListener itemClickListener;
    public static CustomBVideoDialog.Builder builder;
    public static final @NotNull
    SessionDialogs instance = new SessionDialogs();
    public final void showLoginExpiredDialog(@NotNull Activity activity, final int resultCode) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // 仅在所属Activity仍存活时关闭旧对话框
                Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity owner = (Activity) baseContext;
                    if (!owner.isFinishing() && !owner.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // The reference is cleared even when the old dialog was not dismissed, so the newly
            // built dialog always takes its place.
            dialog = null;
        }
        builder = new CustomBVideoDialog.Builder(activity);
        // A resultCode of 1102 selects the outdated-login title. Every other code shows the
        // invalid-login title.
        if (resultCode == 1102) {
            builder.setTitle(activity.getString(R.string.my_login_outdate));
        } else {
            builder.setTitle(activity.getString(R.string.my_login_invalid));
        }
        // The lambda parameter dialog shadows the static field, so the handler receives the
        // DialogInterface that was clicked.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            onOutdateConfirmed(activity, resultCode, dialog, which);
        });
        dialog = builder.create(1);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor a touch outside the dialog closes it, so the OK button is
            // the only way out.
            dialog.setCancelable(false);
            dialog.show();
        }

    }
    @SensorsDataInstrumented
    public static void onOutdateConfirmed(Activity activity,final int resultCode,DialogInterface dialog,int which){
        if (itemClickListener != null){
            itemClickListener.onItemClick(activity, resultCode, dialog, which);
        }else {
            // 退出账号
            dialog.dismiss();
            activity.finish();
            // The activity is finished before it is passed to tokenInvalidAndReLogin.
            User.getInstance().tokenInvalidAndReLogin(activity);
        }
        // The click is tracked in both branches, after the listener or the fallback has run.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
    public interface OnRestrictionClickListener {
        void onItemClick(@NotNull Activity activity, final int resultCode, @NotNull DialogInterface dialog, int which);
    }
    public static @Nullable
    OnRestrictionClickListener restrictionClickListener;
    public final void showRestrictionDialog(@NotNull Activity activity, final int resultCode, @NotNull String restriction) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // 仅在所属Activity仍存活时关闭旧对话框
                Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity owner = (Activity) baseContext;
                    if (!owner.isFinishing() && !owner.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            dialog = null;
        }
        builder = new CustomBVideoDialog.Builder(activity);
        // The restriction text is appended straight after the localized prefix, with no separator.
        builder.setTitle(activity.getString(R.string.examination_restriction_period) + restriction);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            onRestrictionConfirmed(activity, resultCode, dialog, which);

        });
        dialog = builder.create(1);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * Both setters write static fields, so the most recent caller's listener applies to every
     * later dialog.
     */
    public final void setOnItemClickListener(@NotNull OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }
    public final void setOnRestrictionClickListener(@NotNull OnRestrictionClickListener onItemClickListenerRestriction) {
        restrictionClickListener = onItemClickListenerRestriction;
    }
    @SensorsDataInstrumented
    public static void onRestrictionConfirmed(Activity activity, final int resultCode, DialogInterface dialog, int which) {
        if (restrictionClickListener != null){
            restrictionClickListener.onItemClick(activity, resultCode, dialog, which);
        }else {
            // Unlike the login fallback, this fallback does not re-log in; it only closes the
            // dialog and the activity.
            dialog.dismiss();
            activity.finish();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
