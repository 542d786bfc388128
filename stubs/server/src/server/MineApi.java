/*
 * Endpoints of the platform server stand-in for area mine (see ../shared/gaps/mine.txt).
 */
package server;

final class MineApi {
    private MineApi() {
    }

    static void register(PlatformServer s) {
    }
}
