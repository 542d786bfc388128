package com.huawei.hwmchat.util;

import android.text.SpannableString;

/**
 * Turns the emotion codes of chat text into the images shown, or into words.
 */
public interface EmotionParser {
    String parseEmotionToCN(CharSequence charSequence);

    SpannableString parseEmotion(CharSequence charSequence);
}
