/*
 * Endpoints of the platform server stand-in for area core (see ../shared/gaps/core.txt).
 */
package server;

final class CoreApi {
    private CoreApi() {
    }

    static void register(PlatformServer s) {
    }
}
