/*
 * The main looper serves as the search's timer. The test types three prefixes back to back, then
 * advances the looper clock around SEARCH_DELAY_MILLIS to show that no search happens before the
 * delay and one search, for "zha", happens once it passes.
 */
package com.huawei.contact.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The contact search waits for the user to stop typing and then searches once, for the last
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchOperateTest {
    @Test
    public void quickTypingSearchesOnceForTheLastText() {
        List<String> searched = new ArrayList<>();
        ContactSearchOperate operate = new ContactSearchOperate(Looper.getMainLooper());
        operate.setListener(searched::add);

        operate.optionSearch("z");
        operate.optionSearch("zh");
        operate.optionSearch("zha");
        // One millisecond short of the delay after the last keystroke, nothing may have run yet;
        // the extra millisecond below crosses the threshold.
        ShadowLooper.idleMainLooper(ContactSearchOperate.SEARCH_DELAY_MILLIS - 1, TimeUnit.MILLISECONDS);
        assertEquals(0, searched.size());

        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("zha"), searched);
    }
}
