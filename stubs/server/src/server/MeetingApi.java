/*
 * Endpoints of the platform server stand-in for area huawei-meeting-ui (see ../shared/gaps/huawei-meeting-ui.txt).
 */
package server;

final class MeetingApi {
    private MeetingApi() {
    }

    static void register(PlatformServer s) {
    }
}
