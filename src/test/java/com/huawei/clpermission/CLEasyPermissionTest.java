/*
 * The test runs the builder chain with, addPermissions, setRequestCode and request on a
 * Robolectric activity where CAMERA is already granted. It then lets the main looper run so the
 * request fragment can start the system permission activity. Finally it hands the fragment the
 * system's answer directly. The listener copies the reported map and code into locals; the code
 * goes in an array because an anonymous class can capture only effectively final variables.
 */
package com.huawei.clpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A permission request asks only for what is not granted yet, and reports every permission with
 * its result under the request's code.
 */
@RunWith(RobolectricTestRunner.class)
public class CLEasyPermissionTest {

    @Test
    public void requestAsksForTheDeniedAndReportsAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        Map<String, CLGrantResult> reported = new LinkedHashMap<>();
        // This one-element array lets the anonymous listener write the request code back to the
        // test.
        int[] reportedCode = {0};

        CLEasyPermission.with(activity)
                .addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .setRequestCode(5)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResults, int requestCode) {
                        reported.putAll(grantResults);
                        reportedCode[0] = requestCode;
                    }

                    @Override
                    public void onCancel(String msg) {
                    }
                });
        // This runs queued main-looper work up to 300 ms ahead, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        // A fragment's request reaches the system as the permission activity, started for a result.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity)
                .getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The fragment is looked up under the tag Activity.class.getName(), and the cast expects a
        // CLPermissionRequestFragment there.
        CLPermissionRequestFragment fragment = (CLPermissionRequestFragment) activity.getFragmentManager()
                .findFragmentByTag(Activity.class.getName());
        // This simulates the system denying RECORD_AUDIO under code 5. The reported map must still
        // hold CAMERA as GRANT, although CAMERA was never sent to the system.
        fragment.onRequestPermissionsResult(5, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(5, reportedCode[0]);
        assertEquals(CLGrantResult.GRANT, reported.get(Manifest.permission.CAMERA));
        assertEquals(CLGrantResult.DENIED, reported.get(Manifest.permission.RECORD_AUDIO));
    }
}
