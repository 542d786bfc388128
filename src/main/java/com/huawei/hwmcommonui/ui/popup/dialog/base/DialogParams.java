/*
 * Describes a dialog as data: name, title, content, buttons, dismiss listener and usage scene. It
 * is filled through the nested Builder and read through getters. build copies each builder field
 * into a new instance, but the button list is shared rather than copied, so a list grown in the
 * builder is the same list that earlier built objects hold.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class DialogParams {
    public String name;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;

    /**
     * Null when the builder never received a list or a button.
     */
    public List<ButtonParams> buttons;
    /**
     * 弹框销毁监听
     */
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * 弹框使用场景
     */
    public DialogUsageType dialogUsageType;

    public List<ButtonParams> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public DialogUsageType getDialogUsageType() {
        return dialogUsageType;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        public String name;
        public String title;
        public String content;
        public List<ButtonParams> buttons;
        public DialogInterface.OnDismissListener dismissListener;

        public DialogUsageType dialogUsageType;

        public Builder setButtons(List<ButtonParams> buttons) {
            // A null argument is replaced by a new empty list, so buttons is non-null after this
            // call.
            if (buttons == null) {
                this.buttons = new ArrayList<>();
            } else {
                this.buttons = buttons;
            }
            return this;
        }

        public DialogParams build() {
            DialogParams param = new DialogParams();
            // Same list object, so an addButton after build also changes this result.
            param.buttons = buttons;
            param.title = title;
            param.content = content;
            param.dismissListener = dismissListener;
            param.dialogUsageType = dialogUsageType;
            param.name = name;
            return param;
        }

        public Builder addButton(ButtonParams btnParam) {
            // Creates the list on first use, so buttons can be added without calling setButtons.
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            buttons.add(btnParam);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDialogUsageType(DialogUsageType dialogUsageType) {
            this.dialogUsageType = dialogUsageType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
