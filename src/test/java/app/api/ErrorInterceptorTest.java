/*
 * Sends requests through an OkHttp client whose only interceptor is ErrorInterceptor to the test
 * server the rule starts, and checks the exception or response that comes back.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvodex.guorentong.myapplication.common.network.GrtException;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.util.ApiUrls;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.PlatformServer;

/**
 * The answers of HTTP 400 become GrtExceptions with the message the screens show; the texts of a
 * failed login depend on the login's path.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorInterceptorTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * With ErrorInterceptor as the client's only interceptor, any GrtException the tests catch
     * comes from it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ErrorInterceptor()).build();

    /**
     * Runs a call that must fail: fail throws an AssertionError, which this catch does not take,
     * so a call that returns any response ends the test; the return null only satisfies the
     * compiler.
     */
    private GrtException failure(String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            fail("expected a GrtException, got HTTP " + response.code());
            return null;
        } catch (GrtException e) {
            return e;
        }
    }

    @Test
    public void anUnknownUserOfALoginGetsTheLoginsOwnText() throws Exception {
        // Any method on a path matching this pattern is answered with HTTP 400 and result code
        // 1000; the assertions below rely on both login URLs and /v2/other matching it.
        serverRule.server.route("*", "/p/passport/api/v2/.*", req -> {
            throw new PlatformServer.ApiError(400, 1000, "user not found");
        });
        String passport = ApiUrls.passportApi;
        assertEquals("账号或密码错误", failure(passport + ApiUrls.PASSWORD_LOGIN_URL).getMessage());
        assertEquals("该手机号未注册", failure(passport + ApiUrls.MOBILE_LOGIN_URL).getMessage());
        // A v2 path that is neither login keeps the server's own text and code.
        GrtException other = failure(passport + "/v2/other");
        assertEquals("user not found", other.getMessage());
        assertEquals(1000, other.getCode());
    }

    @Test
    public void anotherFailureCarriesTheServersMessageAndCodeAndSuccessPassesThrough() throws Exception {
        // check_login_status refuses a token the server does not know with HTTP 400, resultCode 401.
        GrtException e = failure(ApiUrls.passportApi + "/v1/check_login_status");
        assertEquals(401, e.getCode());
        assertEquals("登录已失效，请重新登录", e.getMessage());

        try (Response ok = client.newCall(new Request.Builder()
                .url(ApiUrls.openAppApi + "/v1/version_update?versionNum=1.0").build()).execute()) {
            assertEquals(200, ok.code());
            Map<?, ?> body = PlatformServer.GSON.fromJson(ok.body().string(), Map.class);
            assertEquals(Boolean.TRUE, body.get("success"));
        }
    }
}
