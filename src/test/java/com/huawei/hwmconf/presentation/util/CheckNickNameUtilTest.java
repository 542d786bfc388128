package com.huawei.hwmconf.presentation.util;

import static org.junit.Assert.assertEquals;

import com.huawei.hwmconf.sdk.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The nicknames offered when joining a meeting: the history the join dialog lists, and the name
 * the waiting room shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckNickNameUtilTest {
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theHistoryKeepsTheFiveLatestNamesNewestFirstWithoutRepeats() {
        for (String name : new String[] {"a", "b", "c", "d", "e", "f"}) {
            CheckNickNameUtil.doSaveNickNameRecordAnonymous(name);
        }
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), CheckNickNameUtil.getNickNameListInPreferenceAnonymous());

        // A name used again moves to the front and is not listed twice.
        CheckNickNameUtil.doSaveNickNameRecordAnonymous("d");
        assertEquals(Arrays.asList("d", "f", "e", "c", "b"), CheckNickNameUtil.getNickNameListInPreferenceAnonymous());
        assertEquals("d", CheckNickNameUtil.getNicknameInWaitingRoom());

        // An empty name is not recorded.
        CheckNickNameUtil.doSaveNickNameRecordAnonymous("");
        assertEquals(Arrays.asList("d", "f", "e", "c", "b"), CheckNickNameUtil.getNickNameListInPreferenceAnonymous());
        assertEquals("d", CheckNickNameUtil.getNicknameInWaitingRoom());
    }
}
