/*
 * One test parses "hi/:Dyou/88" into a list of text and face items, and also into a Spanned
 * carrying an EmotionImageSpan for each emotion code. The other loads a comma-separated word list
 * into the shared SensitiveWordFilter and checks the masking. It then loads an empty list to show
 * that the earlier words are dropped.
 */
package com.huawei.hwmchat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;

import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmchat.view.widget.EmotionImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What a chat message goes through: its sensitive words are masked before it is sent, and its
 * emotion codes are found and drawn as images when it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionParseUtilTest {
    @Test
    public void splitsTextAndEmotionsAndDrawsEachEmotion() {
        List<EmotionParseUtil.TextItem> items = EmotionParseUtil.parseEmotionList("hi/:Dyou/88");
        // The four items are "hi", "/:D", "you" and "/88", so faces alternate with plain text.
        assertEquals(4, items.size());
        assertEquals("hi", items.get(0).text.toString());
        assertFalse(items.get(0).isFace);
        assertEquals("/:D", items.get(1).text.toString());
        assertTrue(items.get(1).isFace);
        assertEquals("/88", items.get(3).text.toString());

        Spanned shown = (Spanned) EmotionParseUtil.strToEmotions("hi/:Dyou/88");
        EmotionImageSpan[] spans = shown.getSpans(0, shown.length(), EmotionImageSpan.class);
        assertEquals(2, spans.length);
        // The first span starts at offset 2, right after "hi". The text itself stays unchanged, so
        // the spans only draw over the codes.
        assertEquals(2, shown.getSpanStart(spans[0]));
        assertEquals("hi/:Dyou/88", shown.toString());
    }

    @Test
    public void masksSensitiveWordsWhateverTheirCaseUntilCleared() {
        SensitiveWordFilter filter = SensitiveWordFilter.ins();
        filter.loadData("bad,Worse word");
        // Each masked word becomes one asterisk per character, matched regardless of case: "BAD"
        // gives three, and "worse word" gives ten, counting the space.
        assertEquals("a *** and ********** here", filter.doFilter("a BAD and worse word here"));
        // Loading an empty list replaces the earlier words, so nothing is masked afterwards.
        filter.loadData("");
        assertEquals("a BAD one", filter.doFilter("a BAD one"));
    }
}
