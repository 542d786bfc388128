/*
 * Builds a private chat dialog for one user, anchored to the bottom of the window. The builder
 * inflates the private chat layout into a dialog with the normal dialog style. It then hands the
 * layout, the user and the dialog to a PrivateChatPanel. The builder does not show the dialog; the
 * caller must call show() on it.
 */
package com.live.genseelib.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;

import app.live.ui.PrivateChatPanel;

public class PadPrivateDialog extends Dialog {
    public PadPrivateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class PadPrivateDialogBuilder {
        public PrivateChatPanel presenter;
        public Context context;
        public ResizeLayout layout;

        public PadPrivateDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call replaces the builder's layout and presenter fields with those of the new
         * dialog.
         */
        public PadPrivateDialog show(UserInfo user) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (ResizeLayout) inflater.inflate(
                    R.layout.gl_pad_private_chat_dialog_layout, null);
            PadPrivateDialog privateDialog = new PadPrivateDialog(context,
                    R.style.gl_Dialog_normal);
            // FILL_PARENT is the older name for MATCH_PARENT, so the layout fills the dialog
            // window.
            privateDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            privateDialog.getWindow().setGravity(Gravity.BOTTOM);
            presenter = new PrivateChatPanel(layout, user, privateDialog);
            // The soft keyboard is set to start hidden for this dialog.
            privateDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            return privateDialog;
        }

    }
}
