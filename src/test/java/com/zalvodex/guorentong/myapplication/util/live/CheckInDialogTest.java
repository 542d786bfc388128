/*
 * Both tests show the check-in dialog over a bare AppCompatActivity with the given Player, then
 * find 签到 by its shown label and tap it. The first joins the player before showing, and expects
 * the roll call acked, a success toast and the dialog removed. The second uses a player that never
 * joined, and expects a failure toast, the dialog still added and a countdown that no longer
 * moves. The main looper is idled after showing and after tapping, so that effects posted there
 * land before the asserts.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gensee.entity.InitParam;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The host's roll call in the live player: the check-in dialog answers it through the player when the student taps 签到. */
@RunWith(RobolectricTestRunner.class)
public class CheckInDialogTest {

    private CheckInDialog show(Player player, AppCompatActivity activity) {
        CheckInDialog dialog = CheckInDialog.newInstance(30, player);
        dialog.show(activity.getSupportFragmentManager(), CheckInDialog.TAG);
        // Idling lets the fragment transaction commit, so getDialog() has a window by the time
        // checkIn searches it.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private AppCompatActivity activity() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    /** Taps the dialog's labelled 签到, as a user does once the roll call shows. */
    private static void checkIn(CheckInDialog dialog) {
        TextView button = PersonalTab.shown(dialog.getDialog().getWindow().getDecorView(), "签到");
        // The null check comes first, so a missing button fails this assertion instead of throwing
        // on isEnabled.
        assertTrue(button != null && button.isEnabled());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aJoinedStudentIsCheckedInAndTheDialogCloses() {
        Player player = new Player();
        InitParam param = new InitParam();
        param.setDomain("live.example");
        param.setNumber("12345");
        // A proxy answering null to every call stands in for the play listener, so joining needs
        // no real callbacks.
        player.join(null, param, (OnPlayListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnPlayListener.class}, (proxy, method, args) -> null));
        AppCompatActivity activity = activity();

        CheckInDialog dialog = show(player, activity);
        // Nothing is answered until the student taps 签到.
        assertFalse(player.isRollCallAcked());
        checkIn(dialog);

        assertTrue(player.isRollCallAcked());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void outsideTheRoomTheCheckInFailsAndTheDialogStays() {
        AppCompatActivity activity = activity();

        CheckInDialog dialog = show(new Player(), activity);
        checkIn(dialog);

        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // The answer stopped the countdown, so no later tick sends a second one.
        int left = dialog.checkInTime;
        // This moves the looper's clock on 5 s and runs every tick due in that time, so an
        // unchanged checkInTime shows that none were left.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(left, dialog.checkInTime);
    }
}
