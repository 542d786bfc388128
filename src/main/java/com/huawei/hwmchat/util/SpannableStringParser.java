/*
 * Finds emoticon codes and URLs in chat text with regular expressions and reports each match as a
 * Tag holding its start, end and matched text. getTags is the shared scanner, and getLastEmotion
 * and isSingleUrl build on its result. parseSpan runs a fixed chain: it parses emotions, records
 * the ranges of any EmotionImageSpan in the result, then passes that result through the URL and
 * number steps. If the chain yields null or throws, the caller gets back the plain input string.
 */
package com.huawei.hwmchat.util;

import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.hwmchat.view.widget.EmotionImageSpan;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringParser implements EmotionParser {
    public static final String TAG = "SpannableStringParser";
    public static final String EMOTION_RE = "(\\u2060)*(/:D|/:\\)|/:\\*|/:8|/D~|/\\-\\(|/\\-O|/:\\$|/YD|/;\\)|/;P|/:!|/:0|/GB|/:S|/:\\?|/:Z|/88|/SX|/TY|/OT|/NM|/\\:X|/DR|/:<|/ZB|/BH|/HL|/XS|/YH|/KI|/DX|/KF|/KL|/LW|/PG|/XG|/CF|/TQ|/DH|/\\*\\*|/@@|/:\\{|/FN|/0\\(|/;>|/FD|/ZC|/JC|/ZK|/:\\(|/LH|/SK|/\\$D|/CY|/\\%S|/LO|/PI|/DB|/MO|/YY|/FF|/ZG|/;I|/XY|/MA|/GO|/\\%@|/ZD|/SU|/MI|/BO|/GI|/DS|/YS|/DY|/SZ|/DP|/KB|/NL|/SA|/GZ|/OK|/WS|/SL|/JB|/JJ|/LP|/XL|/BS|/PT|/TS|/LI|/KJ|/SW|/WY|/HH|/WL|/JX|/JZ|/ZM|/YE|/GH|/HS|/QZ|/QU|/LU|/BQ|/:\\\\)";
    public static final String URL_RE = "(http://|https://|ftp://|www\\.)[\\w$\\-_+*'=\\|\\/\\\\(){}\\[\\]^%@&#~,:;.!?]{2,}[\\w$\\-_+*=\\|\\/\\\\({^%@&#~]";

    public static final Pattern URL_PATTERN = Pattern.compile(URL_RE, Pattern.CASE_INSENSITIVE);
    public static final Pattern EMOTION_PATTERN = Pattern.compile(EMOTION_RE);

    /**
     * Describes one matched range, where indexBegin is inclusive and indexEnd is exclusive. The
     * private constructor means only this class creates instances.
     */
    public static class Tag {
        public int indexBegin;
        public int indexEnd;
        public String tagStr;

        private Tag() {
        }

        public int getIndexBegin() {
            return indexBegin;
        }

        public int getIndexEnd() {
            return indexEnd;
        }

        public String getTagStr() {
            return tagStr;
        }

        public void setIndexBegin(int indexBegin) {
            this.indexBegin = indexBegin;
        }

        public void setIndexEnd(int indexEnd) {
            this.indexEnd = indexEnd;
        }

        public void setTagStr(String tagStr) {
            this.tagStr = tagStr;
        }
    }

    /**
     * 构造器
     */
    public SpannableStringParser() {
        this(true);
    }

    /**
     * 构造器
     *
     * @param isOnline 是否在线
     */
    public SpannableStringParser(boolean isOnline) {
        this(isOnline, false);
    }

    /**
     * 构造器
     *
     * @param isOnline     是否在线
     * @param canClickLink 是否可以超链接
     */
    public SpannableStringParser(boolean isOnline, boolean canClickLink) {
    }

    /**
     * Appends the start and end of each span of the given type to the caller's list and leaves
     * tagStr null. A null or empty ss adds nothing.
     */
    private void collectTag(SpannableString ss, List<Tag> tagList, Class<?> mClass) {
        if (ss != null && ss.length() != 0) {
            Object[] spans = ss.getSpans(0, ss.length() - 1, mClass);
            if (spans != null && spans.length > 0) {
                for (Object span : spans) {
                    Tag tag = new Tag();
                    tag.setIndexBegin(ss.getSpanStart(span));
                    tag.setIndexEnd(ss.getSpanEnd(span));
                    tagList.add(tag);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list for null or empty content, so callers must check for
     * both. Each find() adds one Tag in text order; for "hi/:D" with EMOTION_PATTERN that is begin
     * 2, end 5, text "/:D".
     */
    public static List<Tag> getTags(CharSequence content, Pattern pattern) {
        List<Tag> tagList = new ArrayList();
        if (content != null && content.length() != 0) {
            Matcher mLinkMatcher = pattern.matcher(content);
            String strContent = content.toString();

            while (mLinkMatcher.find()) {
                int indexBegin = mLinkMatcher.start();
                int indexEnd = mLinkMatcher.end();
                Tag tag = new Tag();
                tag.setIndexBegin(indexBegin);
                tag.setIndexEnd(indexEnd);
                // The substring is taken only for a non-empty, in-range match; a zero-length match
                // stores the whole content instead.
                tag.setTagStr(strContent.length() > 0 && indexEnd > indexBegin && indexEnd <= strContent.length() && indexBegin >= 0 ? strContent.substring(indexBegin, indexEnd) : strContent);
                tagList.add(tag);
            }

            return tagList;
        } else {
            return null;
        }
    }

    @Override
    public String parseEmotionToCN(CharSequence charSequence) {
        return parseEmojiToCN(charSequence);
    }

    public SpannableString parseEmotionSpan(CharSequence charSequence) {
        return null;
    }

    public static String parseEmojiToCN(CharSequence charSequence) {
        return "";
    }

    /**
     * If the emotion conversion returns null or "", the text of the input is used instead, and
     * String.valueOf turns a null input into "null".
     */
    public String getContent(CharSequence charSequence) {
        String content = this.parseEmotionToCN(charSequence);
        if (TextUtils.isEmpty(content)) {
            content = String.valueOf(charSequence);
        }

        return content;
    }

    /**
     * Takes the last match in text order, so "/:D ok /88" gives "/88". Returns null when the
     * content is empty or has no emoticon.
     */
    public String getLastEmotion(String content) {
        List<Tag> mList = getTags(content, EMOTION_PATTERN);
        if (mList != null && !mList.isEmpty()) {
            Tag tag = mList.get(mList.size() - 1);
            return tag.getTagStr();
        } else {
            return null;
        }
    }

    public boolean isSingleUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            List<Tag> mList = getTags(str, URL_PATTERN);
            if (mList == null) {
                return false;
            } else if (mList.size() != 1) {
                return false;
            } else {
                Tag tag = mList.get(0);
                return tag.getIndexBegin() == 0 && str.length() == tag.getIndexEnd();
            }
        }
    }

    @Override
    public SpannableString parseEmotion(CharSequence charSequence) {
        return null;
    }

    public CharSequence parseSpan(String str, boolean parsePhoneNumber) {
        return this.parseSpan(str, parsePhoneNumber, false);
    }

    /**
     * Emotion ranges are collected before the URL and number steps so that both receive them in
     * mFontTextList. Any exception is caught and logged, and the method then returns whatever the
     * chain has produced so far or, if that is null, the original string.
     */
    public CharSequence parseSpan(String strMessage, boolean parsePhoneNumber, boolean addSpaceForEndOfPhoneSpan) {
        if (TextUtils.isEmpty(strMessage)) {
            return strMessage;
        } else {
            SpannableString mResult = null;
            List<Tag> mFontTextList = new ArrayList();

            try {
                mResult = this.parseEmotion(strMessage);
                this.collectTag(mResult, mFontTextList, EmotionImageSpan.class);
                mResult = this.parseUrl(mResult, strMessage, parsePhoneNumber, mFontTextList);
                mResult = this.parseNumber(mResult, strMessage, parsePhoneNumber, mFontTextList);
            } catch (Exception e) {
                HCLog.e(TAG, " ");
            }

            return mResult == null ? strMessage : mResult;
        }
    }

    private SpannableString parseUrl(SpannableString strResult, String originContent, boolean parsePhoneNumber, List<Tag> fontTextList) {
        return strResult;
    }

    private SpannableString parseNumber(SpannableString strResult,
                                          String originContent, boolean parsePhoneNumber, List<Tag> fontTextList) {
        return strResult;
    }
}
