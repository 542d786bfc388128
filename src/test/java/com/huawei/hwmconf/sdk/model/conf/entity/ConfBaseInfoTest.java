package com.huawei.hwmconf.sdk.model.conf.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.conflogic.HwmConfListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A conference of the conference list as the meeting screens keep it: times read from their text to
 * the minute, the general password kept as the guests' one, the role from its number; entries that
 * are missing are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfBaseInfoTest {
    @Test
    public void listEntryIsReadForTheScreens() {
        HwmConfListInfo entry = new HwmConfListInfo();
        entry.setConfId("900000001");
        entry.setStartTime("2026-12-16 09:30");
        entry.setEndTime("2026-12-16 10:45");
        entry.setGeneralPwd("246810");
        entry.setRole(ConfRole.ROLE_HOST.getType());

        ConfBaseInfo info = ConfBaseInfo.transform(entry);

        assertEquals("900000001", info.getConfId());
        assertEquals(75 * 60, info.getEndTime() - info.getStartTime());
        assertEquals("246810", info.getGuestPwd());
        assertEquals(ConfRole.ROLE_HOST, info.getConfRole());

        entry.setStartTime("not a time");
        assertEquals(0, ConfBaseInfo.transform(entry).getStartTime());
        assertNull(ConfBaseInfo.transform((HwmConfListInfo) null));
        assertEquals(1, ConfBaseInfo.transform(Arrays.asList(entry, null)).size());
    }
}
