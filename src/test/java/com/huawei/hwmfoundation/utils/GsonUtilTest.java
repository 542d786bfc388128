package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.model.result.LoginStateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The meeting SDK's JSON carries enums as their code: GsonUtil writes an enum as its value field
 * and reads a code back to its constant; an unknown code reads as null.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonUtilTest {
    @Test
    public void enumsTravelAsTheirCodeAndUnknownCodesReadAsNull() {
        LoginState state = LoginState.values()[LoginState.values().length - 1];
        LoginStateInfo info = new LoginStateInfo().setLoginState(state).setAccount("alice");

        String json = GsonUtil.toJson(info);
        assertTrue(json, json.contains("\"loginState\":" + state.getValue()));

        LoginStateInfo back = GsonUtil.fromJson(json, LoginStateInfo.class);
        assertEquals(state, back.getLoginState());
        assertEquals("alice", back.getAccount());

        LoginStateInfo unknown = GsonUtil.fromJson("{\"loginState\":9999}", LoginStateInfo.class);
        assertNull(unknown.getLoginState());
    }
}
