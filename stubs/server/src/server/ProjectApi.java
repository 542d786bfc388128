/*
 * Endpoints of the platform server stand-in for area project-courses-exams (see ../shared/gaps/project-courses-exams.txt).
 */
package server;

final class ProjectApi {
    private ProjectApi() {
    }

    static void register(PlatformServer s) {
    }
}
