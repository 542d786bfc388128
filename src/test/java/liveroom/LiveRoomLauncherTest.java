package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.BackgroundCountService;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens a VOD playback as the live course and the live list do, through LiveRoomLauncher. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLauncherTest {

    private static Intent started(Activity host) {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Robolectric hands a bound service no binder by itself: give the screens the real service's. */
    @Before
    public void bindCountService() {
        BackgroundCountService service = Robolectric.buildService(BackgroundCountService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BackgroundCountService.class),
                service.onBind(new Intent()));
    }

    @Test
    public void opensAVodPlayback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InitParam param = new InitParam();
        param.setDomain("127.0.0.1");
        param.setNumber("87654321");
        param.setNickName("student");
        param.setServiceType(ServiceType.WEBCAST);
        GSLiveConfig config = new GSLiveConfig();
        config.setLiveMode(LiveMode.VOD);
        LiveRoomLauncher.launchRoom(host, param, config, 0);
        Intent intent = started(host);
        assertEquals(VodActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VodActivity> controller = Robolectric.buildActivity(VodActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(!controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
