/*
 * Binds a study card in two steps: verify the number, then bind it. openAsMember adds an account
 * and a card to the store's "mine.studyCards" list, marking the card with boundTo when it should
 * count as in use. It logs the member in before the activity starts. settle lets the verify reply
 * arrive and moves the clock past the button's click guard before the second press. The first test
 * reads the private step field to see the switch to binding, then checks the result screen and the
 * card's boundTo. The second checks that the field shows the in-use tip.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.content.Intent;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a study card from the personal centre: verify the number, then bind it. */
@RunWith(RobolectricTestRunner.class)
public class BindStudyCardActivityTest {
    /**
     * Named platform, but it is the same rule the other tests call serverRule.
     */
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Each call adds an account named "member", so it is meant once per test. A card with bound
     * true already has a boundTo value that is not this member's id.
     */
    private BindStudyCardActivity openAsMember(String cardNo, boolean bound) {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("cardNo", cardNo);
        card.put("type", 1);
        card.put("projectId", "p1");
        card.put("projectName", "Teacher training 2026");
        if (bound) {
            card.put("boundTo", "someone else");
        }
        platform.server.store.list("mine.studyCards").add(card);
        // get() returns the activity before setup runs its lifecycle, so the token is stored using
        // it as context and is in place when the screen starts.
        ActivityController<BindStudyCardActivity> c = Robolectric.buildActivity(BindStudyCardActivity.class, new Intent());
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        return c.setup().get();
    }

    private static void settle() throws InterruptedException {
        // The request runs on OkHttp's thread; its answer is posted to the main looper. The clock
        // moves on too, past the button's 800 ms guard against a double click.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aFreeCardIsVerifiedThenBound() throws Exception {
        BindStudyCardActivity screen = openAsMember("A1001", false);
        ClearEditText number = screen.findViewById(R.id.cetStudyCard);
        // the number is typed into the labelled field, which spans the screen
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.bind_card_num_key)));
        // The inner EditText must be wider than 540 pixels, so a narrowed field fails here.
        assertTrue(number.getEtValue().getWidth() > 540);
        number.getEtValue().setText("A1001");
        PersonalTab.press(screen, screen.getString(R.string.bind_card_study_verify));
        // Without settle, the bind press below could land inside the 800 ms guard and be ignored.
        settle();
        // verified: the second step, binding
        ServerRule.waitFor(() -> ReflectionHelpers.<Integer>getField(screen, "step") == 1);
        // the card's page stands below the steps, in place of the number typed, with the reminder
        assertTrue(PersonalTab.shows(screen, "Teacher training 2026"));
        assertTrue(PersonalTab.shows(screen, "项目学习卡"));
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.bind_card_remind)));
        // Passes when the number field is either gone from the layout or no longer shown.
        assertFalse(screen.findViewById(R.id.cetStudyCard) != null && screen.findViewById(R.id.cetStudyCard).isShown());
        PersonalTab.press(screen, screen.getString(R.string.bind_card_study_bind));
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindStudyResultActivity.class.getName(), result.getComponent().getClassName());
        // The card's boundTo now holds the member's id, set by the bind request in the store.
        assertEquals(platform.server.store.findAccount("member").id,
                platform.server.store.find("mine.studyCards", "cardNo", "A1001").get(0).get("boundTo"));
    }

    @Test
    public void aCardInUseIsRefusedWithTheAppsMessage() throws Exception {
        BindStudyCardActivity screen = openAsMember("A1002", true);
        ClearEditText number = screen.findViewById(R.id.cetStudyCard);
        number.getEtValue().setText("A1002");
        PersonalTab.press(screen, screen.getString(R.string.bind_card_study_verify));
        // A refusal shows as the field's tip text, not as a toast, so the wait watches getTips.
        ServerRule.waitFor(() -> "学习卡已被使用".equals(number.getTips()));

        assertEquals("学习卡已被使用", number.getTips());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
