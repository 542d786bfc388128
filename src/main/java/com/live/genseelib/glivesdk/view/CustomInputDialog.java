/*
 * Builds a dialog with the full-screen style, pinned to the bottom of the window, whose content is
 * an inflated ResizeLayout. A ChatInputHolder is attached to that layout and dialog after
 * construction. Each time the dialog starts, the holder is asked to show its tip through
 * showTipOnce.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.live.genseelib.R;

import app.chat.ui.ChatInputHolder;

/**
 * 输入弹出窗封装
 * <p/>
 */
@SuppressLint("WrongConstant")
public class CustomInputDialog extends Dialog {

    public CustomInputDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builder类
     */
    public static class InputDialogBuilder {
        public Context context;
        public ResizeLayout contentLayout;
        public ChatInputHolder inputController;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomInputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            contentLayout = (ResizeLayout) inflater.inflate(R.layout.gl_input_dialog, null);
            // 实例化自定义的Dialog
            final CustomInputDialog customDialog = new CustomInputDialog(context, R.style.gl_Dialog_Fullscreen){
                // inputController is assigned only after this dialog object is built, so the
                // dialog must be shown after create returns, or onStart finds it null.
                @Override
                public void onStart() {
                    super.onStart();
                    inputController.showTipOnce();
                }
            };
            // 将布局设置给Dialog
            customDialog.addContentView(contentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Bottom gravity keeps the input area against the lower edge of the screen.
            customDialog.getWindow().setGravity(Gravity.BOTTOM);
            inputController = new ChatInputHolder(contentLayout, customDialog);
            return customDialog;
        }

    }
}
