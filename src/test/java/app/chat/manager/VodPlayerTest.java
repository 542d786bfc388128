/*
 * Opens a recording through VodPlayer with a listener that records each callback as a string in
 * arrival order. It then checks which callbacks an unknown recording number produces and what id
 * the player is left with.
 */
package app.chat.manager;

import static org.junit.Assert.assertEquals;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.vod.VodSite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.webcast.WebcastPrefs;

/** Opening a recorded live (VOD) through the player wrapper the VOD screen uses. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The SDK's start creates the room preferences.
        WebcastPrefs.init(RuntimeEnvironment.getApplication());
    }

    private VodPlayer open(String number) {
        VodPlayer player = new VodPlayer();
        player.setVodListener2(new VodPlayer.VodListener() {
            @Override
            public void onPlayerReady() {
                events.add("ready");
            }

            @Override
            public void onSubject(String subject) {
                events.add("subject " + subject);
            }

            @Override
            public void onVodErr(int errCode) {
                events.add("error " + errCode);
            }

            @Override
            public void onVodPrepare() {
                events.add("prepare");
            }
        });
        InitParam param = new InitParam();
        param.setDomain("train.example.org");
        param.setNumber(number);
        param.setServiceType(ServiceType.TRAINING);
        player.init(RuntimeEnvironment.getApplication(), param);
        return player;
    }

    @Test
    public void anUnknownNumberReportsTheSitesError() {
        VodPlayer player = open("0000");
        // Exactly one event: the error alone, with no ready, subject or prepare before or after
        // it.
        assertEquals("[error " + VodSite.ERR_VOD_NUM_UNEXIST + "]", events.toString());
        // No recording was found, so the player's id stays empty.
        assertEquals("", player.vodId);
    }
}
