package com.huawei.hwmconf.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.result.CreateConfResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Who the meeting screens treat as host: the one who created the conference, until the host role is
 * given up; taking it back needs the conference's host password.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfRoleUtilTest {
    private CreateConfResult created;
    private SDKERR error;

    @After
    public void endConference() {
        if (NativeSDK.getConfMgrApi().isInConf()) {
            NativeSDK.getConfCtrlApi().endConf(callback());
        }
    }

    private <T> SdkCallback<T> callback() {
        return new SdkCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (data instanceof CreateConfResult) {
                    created = (CreateConfResult) data;
                }
                error = null;
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                error = sdkerr;
            }
        };
    }

    @Test
    public void creatorIsHostUntilGivingItUpAndTakesItBackWithTheHostPassword() {
        assertFalse(ConfRoleUtil.isHostSelf());

        NativeSDK.getConfMgrApi().createConf(new CreateConfParam(), callback());
        assertTrue(ConfRoleUtil.isHostSelf());
        assertTrue(ConfRoleUtil.isHostOrCoHostSelf());

        NativeSDK.getConfCtrlApi().releaseHostRole(callback());
        assertFalse(ConfRoleUtil.isHostOrCoHostSelf());

        NativeSDK.getConfCtrlApi().requestHostRole("000000", callback());
        assertEquals(SDKERR.CMS_CONF_ROLE_AUTHENTICATION_FAILED, error);
        assertFalse(ConfRoleUtil.isHostSelf());

        NativeSDK.getConfCtrlApi().requestHostRole(created.hostPwd, callback());
        assertTrue(ConfRoleUtil.isHostSelf());
    }
}
