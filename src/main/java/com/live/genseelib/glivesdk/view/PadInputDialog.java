/*
 * Builds the chat input dialog. The builder inflates the input layout into a dialog with the
 * full-screen style, pinned to the bottom of the window. It then hands the layout and the dialog
 * to a ChatInputHolder that runs the input. The caller chooses whether the emotion panel or the
 * keyboard opens first. The builder's show only assembles the dialog; the caller must call show()
 * on the one it returns.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.live.genseelib.R;

import app.live.ui.ChatInputHolder;

public class PadInputDialog extends Dialog {

    public PadInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call to show replaces layout and presenter, so the builder keeps only the views of the
     * last dialog it built.
     */
    public static class PadInputDialogBuilder {
        public ChatInputHolder presenter;
        public Context context;
        public ResizeLayout layout;

        public PadInputDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressLint("WrongConstant")
        public PadInputDialog show(ChatInputHolder.InputTextListener textListener, boolean canSpeak,
                                   boolean inputEmotion,
                                   CharSequence content) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (ResizeLayout) inflater
                    .inflate(R.layout.gl_pad_input_dialog, null);
            PadInputDialog inputDialog = new PadInputDialog(context,
                    R.style.gl_Dialog_Fullscreen);
            // FILL_PARENT is the older name for MATCH_PARENT; the layout fills the dialog window.
            inputDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            inputDialog.getWindow().setGravity(Gravity.BOTTOM);
            presenter = new ChatInputHolder(layout, inputDialog);
            // When opening on emotions, the keyboard is kept hidden and the emotion panel is
            // toggled on; otherwise the soft keyboard is asked to show.
            if (inputEmotion) {
                inputDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                presenter.triggerEmotionToggle();
            } else {
                inputDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            // The text listener, the prefilled content and the canSpeak mode are set on the holder
            // after any emotion toggle.
            presenter.setTextListener(textListener);
            presenter.setInputText(content);
            presenter.bindMode(canSpeak);
            return inputDialog;
        }
    }

}
