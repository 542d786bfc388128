/*
 * Shows a time-limit notice over an Activity in one of two forms picked by type: a close-only
 * notice, or a prompt to close or continue. showTimeLimitDialog builds each dialog with a fresh
 * builder held in a static field and keeps the result in the static dialog field. It wires the
 * buttons and the back key to the static handlers. Closing presses back on the Activity and then
 * dismisses the dialog, while continuing dismisses it and calls the OnContinuePlayListener. Each
 * button handler then reports the click to the Sensors Data tracker.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import java.util.Arrays;

import app.listener.TjzjActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeLimitDialogHelper {
   @NotNull
   public static final TimeLimitDialogHelper INSTANCE;
   /**
    * Holds the most recently created dialog across calls and is read by the already-showing check
    * in showTimeLimitDialog.
    */
   @Nullable
   public static CustomBVideoDialog dialog;
   /**
    * Reassigned at the start of each dialog build, so the null checks on it below only throw if
    * that assignment is skipped.
    */
   public static CustomBVideoDialog.Builder timeLimitBuilder;

   static {
      INSTANCE = new TimeLimitDialogHelper();
   }

   /**
    * Positive button of the close-only form. onBackPressed runs before dismiss, so the Activity's
    * back handling runs while the dialog is still open. The button index i is passed on to the
    * tracker.
    */
   @SensorsDataInstrumented
   public static final void onCloseDialogClick(Activity $context, DialogInterface dialog, int i) {
      Intrinsics.checkNotNullParameter($context, "$context");
      $context.onBackPressed();
      dialog.dismiss();
      SensorsDataAutoTrackHelper.trackDialog(dialog, i);
   }

   /**
    * Dismisses first so the dialog is gone before playback resumes through the listener.
    */
   @SensorsDataInstrumented
   public static final void onContinueDialogClick(TimeLimitDialogHelper.OnContinuePlayListener $onContinuePlayListener, DialogInterface dialogInterface, int i) {
      Intrinsics.checkNotNullParameter($onContinuePlayListener, "$onContinuePlayListener");
      dialogInterface.dismiss();
      $onContinuePlayListener.onContinuePlay();
      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
   }

   /**
    * Back is handled only when the repeat count is zero, so a held key does not trigger it again.
    * Returning false leaves the event unconsumed for every key.
    */
   public static final boolean onDialogKey(Activity $context, DialogInterface dialog, int i, KeyEvent event) {
      Intrinsics.checkNotNullParameter($context, "$context");
      // The back key leaves the screen as well as the dialog
      if (i == KeyEvent.KEYCODE_BACK) {
         if (event.getRepeatCount() == 0) {
            $context.onBackPressed();
            dialog.dismiss();
         }
      }

      return false;
   }

   /**
    * Negative button of the continue form, with the same back-then-dismiss order as
    * onCloseDialogClick.
    */
   @SensorsDataInstrumented
   public static final void onExitDialogClick(Activity $context, DialogInterface dialog, int i) {
      Intrinsics.checkNotNullParameter($context, "$context");
      $context.onBackPressed();
      dialog.dismiss();
      SensorsDataAutoTrackHelper.trackDialog(dialog, i);
   }

   @Nullable
   public final CustomBVideoDialog getDialog() {
      return dialog;
   }

   public final void setDialog(@Nullable CustomBVideoDialog dialog) {
      TimeLimitDialogHelper.dialog = dialog;
   }

   /**
    * A time of -1 shows nothing. A type of 0 gives the close-only form, and any other value gives
    * the close/continue form. The result replaces the static dialog field.
    */
   public final void showTimeLimitDialog(@NotNull Activity context, int time, int type, @NotNull TimeLimitDialogHelper.OnContinuePlayListener onContinuePlayListener) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(onContinuePlayListener, "onContinuePlayListener");
      if (time == -1) {
         return;
      }

      // The showing check runs only for Activities that implement TjzjActionListener. For other
      // Activities, any earlier dialog is replaced without being dismissed.
      if (context instanceof TjzjActionListener) {
         CustomBVideoDialog currentDialog = dialog;
         if (currentDialog != null) {
            Intrinsics.checkNotNull(currentDialog);
            if (currentDialog.isShowing()) {
               return;
            }

            // An earlier dialog that is no longer showing is dismissed before it is replaced.
            CustomBVideoDialog previousDialog = dialog;
            Intrinsics.checkNotNull(previousDialog);
            previousDialog.dismiss();
         }
      }

      timeLimitBuilder = new CustomBVideoDialog.Builder(context);
      CustomBVideoDialog.Builder current;
      if (type == 0) {
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder titleBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            titleBuilder = null;
         }

         StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
         // The same value fills both format arguments; for example, a time of 30 passes 30 and 30.
         String tips = String.format(context.getString(R.string.time_limit_tips_2), Arrays.copyOf(new Object[]{time, time}, 2));
         Intrinsics.checkNotNullExpressionValue(tips, "format(format, *args)");
         titleBuilder.setTitle(tips);
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder buttonBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            buttonBuilder = null;
         }

         buttonBuilder.setPositiveButton(R.string.close, (dialogInterface, which) -> onCloseDialogClick(context, dialogInterface, which));
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder createBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            createBuilder = null;
         }

         // create receives 1 in this branch and 0 in the other.
         dialog = createBuilder.create(1);
         current = timeLimitBuilder;
         titleBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            titleBuilder = null;
         }

         // The title font is reset to normal style after create, and only in the close-only form.
         View titleView = titleBuilder.dialogView.findViewById(butterknife.R.id.title);
         Intrinsics.checkNotNullExpressionValue(titleView, "timeLimitBuilder.layout.findViewById(R.id.title)");
         ((TextView)titleView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      } else {
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder titleBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            titleBuilder = null;
         }

         StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
         String tips = String.format(context.getString(R.string.time_limit_continue_tips_1), Arrays.copyOf(new Object[]{time}, 1));
         Intrinsics.checkNotNullExpressionValue(tips, "format(format, *args)");
         titleBuilder.setTitle(tips);
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder negativeBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            negativeBuilder = null;
         }

         // The close button sits on the negative side here, with continue on the positive side.
         negativeBuilder.setNegativeButton(R.string.close, (dialogInterface, which) -> onExitDialogClick(context, dialogInterface, which));
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder positiveBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            positiveBuilder = null;
         }

         positiveBuilder.setPositiveButton(R.string.continue_study, (dialogInterface, which) -> onContinueDialogClick(onContinuePlayListener, dialogInterface, which));
         current = timeLimitBuilder;
         CustomBVideoDialog.Builder createBuilder = current;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitBuilder");
            createBuilder = null;
         }

         dialog = createBuilder.create(0);
      }

      CustomBVideoDialog shownDialog = dialog;
      if (shownDialog != null) {
         // The key listener is the only route for the back key, because the dialog is not
         // cancelable. Touches outside the dialog are also ignored.
         shownDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(context, dialogInterface, keyCode, keyEvent));
         shownDialog.setCancelable(false);
         shownDialog.setCanceledOnTouchOutside(false);
         shownDialog.setCancelable(false);
         shownDialog.show();
      }

   }

   /**
    * Called after the continue button dismisses the dialog, so the caller can resume playback.
    */
   public interface OnContinuePlayListener {
      void onContinuePlay();
   }
}
