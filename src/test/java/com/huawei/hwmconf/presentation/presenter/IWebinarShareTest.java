package com.huawei.hwmconf.presentation.presenter;

import static org.junit.Assert.assertEquals;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmmobileconfui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The webinar's invite popup: each item leads to its own kind of share.
 */
@RunWith(RobolectricTestRunner.class)
public class IWebinarShareTest {
    @Test
    public void guestItemSharesTheConferenceAudienceItemTheAudienceLinkOthersCancel() {
        StringBuilder picked = new StringBuilder();
        IWebinarShare share = new IWebinarShare() {
            @Override
            public void onClickWebinarShareInConf() {
                picked.append("guest ");
            }

            @Override
            public void onClickWebinarShareOutConf() {
                picked.append("audience ");
            }

            @Override
            public void onClickWebinarShareCancel() {
                picked.append("cancel ");
            }
        };
        share.onItemClicked(new PopWindowItem(RuntimeEnvironment.getApplication(), "g",
                R.id.hwmconf_inmeeting_invite_guest_btn), 0);
        share.onItemClicked(new PopWindowItem(RuntimeEnvironment.getApplication(), "a",
                R.id.hwmconf_inmeeting_invite_audience_btn), 1);
        share.onItemClicked(new PopWindowItem(RuntimeEnvironment.getApplication(), "o", 0), 2);
        assertEquals("guest audience cancel ", picked.toString());
    }
}
