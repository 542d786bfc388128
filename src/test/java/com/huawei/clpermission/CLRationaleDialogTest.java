/*
 * AskingActivity records each rationale answer as text. The test shows two rationale dialogs, with
 * codes 7 and 8, through CLPermissionHelper.showRequestPermissionRationale. It clicks positive on
 * the first and negative on the second, then checks the answers in order. The main looper is idled
 * after each show and click so the dialog is displayed and the click handlers run before the next
 * step.
 */
package com.huawei.clpermission;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The permission rationale dialog answers the activity that asked: its positive button accepts the
 * request, the other denies it, each with the request's code.
 */
@RunWith(RobolectricTestRunner.class)
public class CLRationaleDialogTest {

    /**
     * The activity itself implements RationaleCallbacks; the expected answers show that the
     * dialog's buttons report to it.
     */
    public static class AskingActivity extends Activity implements CLEasyPermission.RationaleCallbacks {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onRationaleAccepted(int requestCode) {
            answers.add("accepted " + requestCode);
        }

        @Override
        public void onRationaleDenied(int requestCode) {
            answers.add("denied " + requestCode);
        }
    }

    @Test
    public void buttonsAnswerTheActivityWithTheRequestCode() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();

        // Request code 7 must come back in the positive answer as "accepted 7".
        CLPermissionHelper.showRequestPermissionRationale(activity, "The camera shows you in the meeting",
                "Allow", "Deny", 7, 0, android.Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CLPermissionHelper.showRequestPermissionRationale(activity, "again", "Allow", "Deny", 8, 0,
                android.Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("accepted 7", "denied 8"), activity.answers);
    }
}
