/*
 * Splits chat text into plain and emotion pieces using one regex built from
 * EmotionDrawable.getAllEmotion() and compiled into M_PATTERN when the class loads.
 * parseEmotionList cuts text into ordered TextItem pieces. strToEmotionsType uses those pieces to
 * replace every emotion with a fixed resource string. strToEmotions lays an emotion span over each
 * match in a copy of the text, while parseStringToEmotion delegates to the shared S_PARSER.
 */
package com.huawei.hwmchat.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析表情
 *
 */
public class EmotionParseUtil {
    public static final Pattern M_PATTERN = buildPattern();
    public static final SpannableStringParser S_PARSER = new SpannableStringParser(false);

    /**
     * One piece of the split text; isFace is true when text is exactly one emotion match.
     */
    public static class TextItem {
        public CharSequence text;
        public boolean isFace;

        public TextItem(CharSequence text, boolean isFace) {
            this.text = text;
            this.isFace = isFace;
        }

        /**
         * True for emotion pieces and for text that is empty or only whitespace; "  " counts as
         * untranslatable, " a " does not.
         */
        public boolean isUntranslatable() {
            return isFace || TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
        }
    }


    public static Pattern buildPattern() {
        String[] allEmotions = EmotionDrawable.getAllEmotion();
        StringBuilder sb = new StringBuilder(allEmotions.length * 3);
        sb.append('(');
        for (String emotion : allEmotions) {
            // Pattern.quote makes brackets or other regex characters inside an emotion match
            // literally; at one position the alternatives are tried in array order, so when one
            // emotion is a prefix of another the earlier one wins.
            sb.append(Pattern.quote(emotion)).append('|');
        }
        // Swaps the trailing '|' for ')', so emotions "[a]" and "[b]" give (\Q[a]\E|\Q[b]\E).
        sb.replace(sb.length() - 1, sb.length(), ")");
        return Pattern.compile(sb.toString());
    }

    public static List<TextItem> parseEmotionList(CharSequence charSequence) {
        List<TextItem> list = new ArrayList<>();
        Matcher emotionMatcher = M_PATTERN.matcher(charSequence);
        // 整体的分割思想为，通过buildPattern建立的正则表达式，依次匹配字符串(emotionMatcher)。
        int start = 0;  // 起始位置
        // Pieces are added in text order, so joining every TextItem.text rebuilds the input; if
        // "[a]" is an emotion, "hi[a]x" gives "hi" (text), "[a]" (face), "x" (text), and empty
        // input gives an empty list.
        while (emotionMatcher.find()) {   // 找到表情位置，表情拍平，后续只需要计数多少个表情就可以。
            if (emotionMatcher.start() > start) {   // 表情开始位置应该是大于字符串起始位置。
                CharSequence s = charSequence.subSequence(start, emotionMatcher.start());   // 找出表情前的字符段。
                list.add(new TextItem(s, false));
            }
            CharSequence s = charSequence.subSequence(emotionMatcher.start(), emotionMatcher.end()); // 根据表情位置，划分当前表情元素。
            list.add(new TextItem(s, true));
            start = emotionMatcher.end();
        }
        if (start < charSequence.length()) {    // 最后一个表情之后仍有字符。
            list.add(new TextItem(charSequence.subSequence(start, charSequence.length()), false));  // 最后结尾处的，无表情的字符段。
        }
        return list;
    }

    // 将字符串解析成表情，并封装成SpannableString，使得TextView能识别。
    // SpannableString，即可赋值给TextView，里面带入了对应的表情Drawable，TextView即可识别。
    public static SpannableString parseStringToEmotion(String content) {
        return S_PARSER.parseEmotion(content);
    }

    public static CharSequence strToEmotions(CharSequence charSequence) {
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        Matcher emotionMatcher = M_PATTERN.matcher(charSequence);
        while (emotionMatcher.find()) {
            // Spans mark matched ranges without changing characters, so the result has the input's
            // length; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of an emotion outside
            // its span.
            builder.setSpan(EmotionDrawable.getEmotionSpan(emotionMatcher.group()), emotionMatcher.start(),
                    emotionMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 将表情转换为相应的description
     *
     * @param str 待转换的文字
     * @return 转换之后的文字
     */
    public static String strToEmotionsType(CharSequence str) {
        // Null input gives null rather than an empty string.
        if (str == null) {
            return null;
        }
        List<TextItem> list = parseEmotionList(str);    // 得到最细粒度的，拍平的数组，表情元素单独取出来。
        StringBuilder sb = new StringBuilder();
        for (TextItem content: list) {
            if (content.isFace) {
                // Every emotion becomes the same localized string, so "a" followed by two emotions
                // yields "a" and that string twice.
                sb.append(Utils.getResContext().getString(R.string.hwmconf_chat_contain_emotion));
            } else {
                sb.append(content.text);
            }
        }
        return sb.toString();
    }
}
