package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void urlsJoinTheHostItsVersionAndThePathTemplate() {
        Context context = RuntimeEnvironment.getApplication();
        String base = serverRule.server.baseUrl();
        ApiUrls urls = ApiUrls.getInstance();
        assertEquals(base + "/api/open/app/v1/version_update", urls.versionUpdateUrl(context));
        assertEquals(base + "/p/passport/api/v1/check_login_status", urls.checkLoginStatusUrl(context));
        assertEquals(base + "/xxapi/merchant_manager", urls.merchantManagerUrl(context));
        // A template with arguments takes them as path segments, in order.
        assertEquals(base + "/h5/service_agreement/7", urls.serviceAgreementUrl(context, "7"));
    }
}
