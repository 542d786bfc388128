/*
 * openError builds the intent, adding EXTRA_ERROR_MSG only when a message is given. The tests then
 * read, through ShadowDialog, the dialog the activity shows after setup.
 */
package com.live.genseelib.glivesdk.glive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.live.genseelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The live room's error screen, started as JoinController starts it. */
@RunWith(RobolectricTestRunner.class)
public class LiveStateScreensTest {

    private static ErrorActivity openError(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class);
        // A null message leaves the extra out entirely, while an empty string still sets it.
        if (message != null) {
            intent.putExtra(ErrorActivity.EXTRA_ERROR_MSG, message);
        }
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    @Test
    public void errorScreenShowsTheJoinErrorAndClosesOnConfirm() {
        ErrorActivity activity = openError("直播间不存在");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("直播间不存在", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The confirm button finishes the activity itself, not only the dialog.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorScreenWithoutAMessageShowsTheGenericError() {
        // An empty message counts as no message, so the dialog falls back to gl_error_msg.
        openError("");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gl_error_msg), message.getText().toString());
    }
}
