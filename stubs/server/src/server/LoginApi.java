/*
 * Endpoints of the platform server stand-in for area login-start-main (see ../shared/gaps/login-start-main.txt).
 */
package server;

final class LoginApi {
    private LoginApi() {
    }

    static void register(PlatformServer s) {
    }
}
