/*
 * Endpoints of the platform server stand-in for area project-activities (see ../shared/gaps/project-activities.txt).
 */
package server;

final class ActivitiesApi {
    private ActivitiesApi() {
    }

    static void register(PlatformServer s) {
    }
}
