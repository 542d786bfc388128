package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

/**
 * The message dialog with two buttons that the course list shows before playing on mobile data:
 * the prompt dialog of the player screens (CustomBVideoDialog), built the same way.
 */
public class NewCustomDialog extends CustomBVideoDialog {

    public NewCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends CustomBVideoDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
