/*
 * Shows one non-cancelable prompt about playback. The negative button and the back key call
 * onBackPressed on the Activity and dismiss the dialog; the positive button dismisses it and calls
 * ContinuePlayListener. The dialog and builder are static, so every call and the shared instance
 * work on one dialog reference. Button clicks are reported through
 * SensorsDataAutoTrackHelper.trackDialog.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.listener.TjzjActionListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeCorrectionDialogHelper {
   @NotNull
   public static final TimeCorrectionDialogHelper instance = new TimeCorrectionDialogHelper();
   @Nullable
   public static CustomBVideoDialog dialog;
   public static CustomBVideoDialog.Builder builder;

   @SensorsDataInstrumented
   public static final void finishActivityOnClick(Activity context, DialogInterface dialogInterface, int which) {
      // Goes back on the Activity first, then dismisses the dialog and records the click.
      context.onBackPressed();
      dialogInterface.dismiss();
      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
   }

   @SensorsDataInstrumented
   public static final void onContinueClick(TimeCorrectionDialogHelper.ContinuePlayListener onContinuePlayListener, DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
      // Dismisses before continuing, so the listener runs with the dialog already closing.
      onContinuePlayListener.onContinuePlay();
      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
   }

   /**
    * A repeat count of 0 means only the first press acts, not
    * auto-repeats from a held key. Always returns false, so the event is never consumed.
    */
   public static final boolean onBackKey(Activity context, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         context.onBackPressed();
         dialogInterface.dismiss();
      }

      return false;
   }

   @Nullable
   public final CustomBVideoDialog getDialog() {
      return dialog;
   }

   public final void setDialog(@Nullable CustomBVideoDialog dialog) {
      TimeCorrectionDialogHelper.dialog = dialog;
   }

   /**
    * NewApi is suppressed for Context.getColor(int), which needs API 23.
    */
   @SuppressLint({"NewApi"})
   public final void showTimeCorrectionDialog(@NotNull Activity context, @NotNull TimeCorrectionDialogHelper.ContinuePlayListener onContinuePlayListener) {
      // Only Activities implementing TjzjActionListener get the duplicate check. If a dialog is
      // showing, the method returns; a hidden one is dismissed before a new one is built. Other
      // Activities always get a fresh dialog, and the static field is overwritten.
      if (context instanceof TjzjActionListener) {
         if (dialog != null) {
            if (dialog.isShowing()) {
               return;
            }

            dialog.dismiss();
         }
      }

      builder = new CustomBVideoDialog.Builder(context);
      builder.setTitle(context.getString(R.string.time_Correction_continue_tips2));
      builder.setNegativeButton(R.string.close_adjust, (dialogInterface, which) -> finishActivityOnClick(context, dialogInterface, which));
      builder.setPositiveButton(R.string.not_adjust, (dialogInterface, which) -> onContinueClick(onContinuePlayListener, dialogInterface, which));
      builder.setNegativeTextColor(context.getColor(com.m7.imkfsdk.R.color.color_3b70ff));
      builder.setPositiveTextColor(context.getColor(com.m7.imkfsdk.R.color.color_323233));
      dialog = builder.create(0);
      if (dialog != null) {
         // Because the dialog cannot be cancelled, the back key is handled only by this listener,
         // which goes back and dismisses like the negative button.
         dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onBackKey(context, dialogInterface, keyCode, event));
         dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
         dialog.setCancelable(false);
         dialog.show();
      }
   }

   public interface ContinuePlayListener {
      void onContinuePlay();
   }
}
