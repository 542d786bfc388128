package com.huawei.cloudlink.db.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user's private database keeps config rows per user: rows written are read back, replaced
 * by key, deleted by key, and another user sees none of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivateDBTest {
    private static JSONArray rows(String... keyValues) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            rows.put(new JSONObject().put("strkey", keyValues[i]).put("strvalue", keyValues[i + 1]));
        }
        return rows;
    }

    private static JSONArray stored(PrivateDB db) {
        TupResult result = db.queryUserConfig(3, "").blockingFirst();
        return result.getParam().optJSONArray("_userconfiglist");
    }

    @Test
    public void configRowsAreKeptPerUserReplacedAndDeletedByKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivateDB alice = PrivateDB.getInstance(app, "uuid-alice-001");
        PrivateDB bob = PrivateDB.getInstance(app, "uuid-bob-002");

        assertTrue(alice.isPrivateDBInit().blockingFirst());
        alice.addUserConfigList(rows("is_turn_on_mic", "true", "is_turn_on_camera", "false")).blockingFirst();
        alice.addUserConfigList(rows("is_turn_on_camera", "true")).blockingFirst();

        JSONArray aliceRows = stored(alice);
        assertEquals(2, aliceRows.length());
        assertEquals("true", aliceRows.getJSONObject(1).getString("strvalue"));
        assertEquals(0, stored(bob).length());

        alice.delUserConfig(1, "is_turn_on_mic").blockingFirst();
        JSONArray left = stored(alice);
        assertEquals(1, left.length());
        assertEquals("is_turn_on_camera", left.getJSONObject(0).getString("strkey"));
    }
}
