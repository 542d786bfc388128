package com.huawei.hwmbiz.im;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Masks the conference's sensitive words in chat text before it is sent: each occurrence becomes
 * as many '*' as it has characters, ignoring case. The words come from the conference as one text,
 * separated by commas, semicolons, bars or line breaks; loading "" clears them.
 */
public final class SensitiveWordFilter {
    private static final SensitiveWordFilter INSTANCE = new SensitiveWordFilter();

    private volatile List<String> words = Collections.emptyList();

    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter ins() {
        return INSTANCE;
    }

    public void loadData(String sensitiveWords) {
        List<String> loaded = new ArrayList<>();
        if (!TextUtils.isEmpty(sensitiveWords)) {
            for (String word : sensitiveWords.split("[,;|\\r\\n，；]")) {
                String trimmed = word.trim();
                if (!trimmed.isEmpty()) {
                    loaded.add(trimmed);
                }
            }
        }
        // longer words first, so a word holding a shorter one is masked whole
        Collections.sort(loaded, (a, b) -> b.length() - a.length());
        words = loaded;
    }

    public String doFilter(String text) {
        if (TextUtils.isEmpty(text) || words.isEmpty()) {
            return text;
        }
        StringBuilder result = new StringBuilder(text);
        for (String word : words) {
            int index = indexOfIgnoreCase(text, word, 0);
            while (index >= 0) {
                for (int i = index; i < index + word.length(); i++) {
                    result.setCharAt(i, '*');
                }
                index = indexOfIgnoreCase(text, word, index + word.length());
            }
        }
        return result.toString();
    }

    private static int indexOfIgnoreCase(String text, String word, int from) {
        for (int i = from; i <= text.length() - word.length(); i++) {
            if (text.regionMatches(true, i, word, 0, word.length())) {
                return i;
            }
        }
        return -1;
    }
}
