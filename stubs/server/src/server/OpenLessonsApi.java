/*
 * Endpoints of the platform server stand-in for area open-lessons-studio (see ../shared/gaps/open-lessons-studio.txt).
 */
package server;

final class OpenLessonsApi {
    private OpenLessonsApi() {
    }

    static void register(PlatformServer s) {
    }
}
