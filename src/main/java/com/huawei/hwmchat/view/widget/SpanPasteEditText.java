/*
 * An auto-complete text field that takes over the paste action. It reads the first clipboard item
 * and turns emotion codes into spans through EmotionParseUtil and SpannableStringParser. It then
 * inserts the result at the selection, rebuilding the whole text with setText. Pastes that would
 * push the length past maxMessageLength are cut short. Scroll changes are forwarded to an optional
 * listener, and action modes are passed through CustomViewUtils.
 */
package com.huawei.hwmchat.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.huawei.hwmchat.util.CustomViewUtils;
import com.huawei.hwmchat.util.EmotionParseUtil;
import com.huawei.hwmchat.util.SpannableStringParser;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

/**
 * 解决TextView 粘贴的兼容性问题，另外对表情文字进行处理
 */

public class SpanPasteEditText extends AppCompatAutoCompleteTextView {

    /**
     * Log tag used when rebuilding the text fails.
     */
    public static final String TAG = SpanPasteEditText.class.getSimpleName();
    public Context context;
    // 表情解析器
    public SpannableStringParser parser;
    public OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScrollChange();
    }

    public SpanPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parser = new SpannableStringParser();
    }

    /**
     * 对粘贴动作进行监听
     *
     * @param id id
     * @return boolean
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        // When the clipboard holds a clip with at least one item, the paste is handled here and
        // returns true even if the item has no text; otherwise the default paste runs.
        if (id == android.R.id.paste) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null && cmb.hasPrimaryClip()) {
                ClipData data = cmb.getPrimaryClip();
                if (data == null || data.getItemCount() <= 0) {
                    return super.onTextContextMenuItem(id);
                }

                ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                if (item.getText() != null) {
                    dealPasteText(item.getText().toString());
                }
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * 解析粘贴文本中的表情，插入到光标位置，超过最大长度时截断
     *
     * @param text 粘贴文本
     */
    private void dealPasteText(String text) {
        // Returns without inserting on empty text or when parsing yields no items.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder pasteContent = parseEmotion(text);
        if (pasteContent == null) {
            return;
        }
        // 当前光标的开始和结束坐标
        int start = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int end = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        // 编辑框目前的文字长度+（选中的文字长度） 剩余的自由长度 + 新增的字符串长度，是否超过最大值
        if ((this.length() - (end - start)) + pasteContent.length() > maxMessageLength) {
            Editable editable = this.getEditableText();
            if (editable != null) {
                try {
                    CharSequence beforeStr = editable.subSequence(0, start);
                    CharSequence afterStr = editable.subSequence(start, this.length());
                    SpannableStringBuilder content = new SpannableStringBuilder();
                    // A paste as long as the limit is cut to maxMessageLength characters on its
                    // own.
                    if (pasteContent.length() >= maxMessageLength) {
                        content.append(beforeStr).append(pasteContent.subSequence(0, maxMessageLength)).append(afterStr);
                    } else if (maxMessageLength - beforeStr.length() <= pasteContent.length() && pasteContent.length() < maxMessageLength) {
                        content.append(beforeStr).append(pasteContent.subSequence(0, maxMessageLength - beforeStr.length())).append(afterStr);
                    } else if (maxMessageLength - beforeStr.length() > pasteContent.length()) {
                        content.append(beforeStr).append(pasteContent).append(afterStr);
                    }
                    // Any exception during rebuilding is logged, and the text is left as it was.
                    this.setText(content);
                    this.setSelection(maxMessageLength);
                } catch (Exception e) {
                    HCLog.e(TAG, " dealPasteText error ");
                }
            }
        } else {
            Editable editable = this.getEditableText();
            if (editable != null) {
                // The selection is removed first, so the paste replaces it.
                editable.delete(start, end);
            }
            dealWithEditableNotNull(pasteContent, start);
        }
    }

    /**
     * Inserts the parsed paste at start and rebuilds the field's text around it.
     */
    private void dealWithEditableNotNull(SpannableStringBuilder pasteContent, int start) {
        Editable editable = this.getEditableText();
        if (editable != null) {
            try {
                CharSequence beforeStr = editable.subSequence(0, start);
                CharSequence afterStr = editable.subSequence(start, this.length());
                SpannableStringBuilder content = new SpannableStringBuilder();//重新拼接内容
                content.append(beforeStr).append(pasteContent).append(afterStr);
                this.setText(content);
                // Puts the cursor just after the paste and clamps it to the text length. For
                // example, start 4 with a 6-char paste gives 10.
                int selection = start + pasteContent.length();
                int totalLength = content.length();
                selection = selection > totalLength ? totalLength : selection;
                this.setSelection(selection);
            } catch (Exception e) {
                HCLog.e(TAG, " dealWithEditableNotNull error");
            }
        }
    }

    /**
     * @param editText 聊天文本框
     * @return SpannableStringBuilder
     */
    @Nullable
    private SpannableStringBuilder parseEmotion(String editText) {
        // Splits the text into plain and face items; face items become emotion spans, and other
        // items are appended as they are.
        List<EmotionParseUtil.TextItem> textItems = EmotionParseUtil.parseEmotionList(editText);
        if (textItems.isEmpty()) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (EmotionParseUtil.TextItem item : textItems) {
            // Null items are skipped rather than ending the parse.
            if (item == null) {
                continue;
            }
            if (item.isFace && item.text != null && parser != null) {
                CharSequence parseText = parser.parseEmotion(item.text.toString());
                builder.append(parseText);
            } else {
                builder.append(item.text);
            }
        }

        return builder;
    }

    /**
     * Default limit of 3000 characters for pasted content handling; it can be changed with
     * setMaxMessageLength.
     */
    public int maxMessageLength = 3000;

    public void setMaxMessageLength(int maxMessageLength) {
        this.maxMessageLength = maxMessageLength;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Notifies the listener after the superclass has handled each scroll change.
     */
    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (onScrollListener != null) {
            onScrollListener.onScrollChange();
        }
    }

    /**
     * Both action-mode overloads send the superclass result through
     * CustomViewUtils.resolveEditTextActionMode.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return CustomViewUtils.resolveEditTextActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return CustomViewUtils.resolveEditTextActionMode(super.startActionMode(callback, type));
    }
}
