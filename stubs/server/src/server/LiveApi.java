/*
 * Endpoints of the platform server stand-in for area gensee-live (see ../shared/gaps/gensee-live.txt).
 */
package server;

final class LiveApi {
    private LiveApi() {
    }

    static void register(PlatformServer s) {
    }
}
