/*
 * Turns a scanned QR string into a Uri and dispatches on substring matches in its path, testing
 * the prefixes in a fixed order where the first match wins. Each handler pulls ids from path
 * segments or query parameters and opens the matching screen through the shared Context. Instances
 * are cached in the volatile static instance field, one per Context, via getInstance with
 * double-checked locking. Unmatched paths and any exception thrown while handling are both
 * reported with the same "cannot recognize" toast.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectDescActivity;
import com.zalvodex.guorentong.myapplication.mine.points.NotMerchantActivity;
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.facetoface.MyCourseDescActivity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineCourseDescActivity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtilsActivity;
import com.zalvodex.guorentong.myapplication.util.live.JoinLiveEditActivity;

import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class ScanResultUtils {

    public static final Companion Companion = new Companion();

    public static final String TAG = "ScanResultUtils";

    // 跳转直播
    public static final String PREFIX_NO_AUTH_LIVE_DETAIL = "m/no-auth/live-detail/";

    // 跳转专栏
    public static final String PREFIX_UC_COMMAND = "p/uc/command/";

    // 跳转专栏
    public static final String PREFIX_NO_AUTH_COLUMN = "m/no-auth/column/";

    // 跳转社群
    public static final String PREFIX_MOBILE_COMMU = "p/mobile/commu/";

    // 跳转签到页面
    public static final String PATH_ENTRY_MODE = "p/verify/entry_mode";

    public static final String PATH_FACE_DETAIL = "m/face-2-face/detail";

    /**
     * A bare word that can match anywhere in a path; since handleScanResult tests it before the
     * offline, project and later paths, any such path containing "evaluate" goes to
     * handleEvaluate.
     */
    public static final String PATH_EVALUATE = "evaluate";

    public static final String PATH_OFFLINE_SIGNIN = "course-offline-signin/";

    /**
     * 自选项目
     */
    public static final String PATH_SELECTION_PROJECT = "selection-project-details/";

    public static final String PATH_PROJECT_DETAIL = "project-detail/";

    /**
     * 跳转换商家
     */
    public static final String PATH_CHANGE_DETAIL = "m/change-detail";

    /**
     * 公开课
     */
    public static final String PATH_PUBLIC_COURSE = "public-course-detail";

    /**
     * 跳转积分使用
     */
    public static final String PATH_CREDIT_USAGE = "credit-usage";

    /**
     * Used for every launch. The public-course, selection-project and project-detail handlers cast
     * it to Activity, so those routes need an Activity context.
     */
    public final Context context;

    public ScanResultUtils(Context context) {
        this.context = context;
    }

    public static final class Companion {

        public Companion() {

        }

        /**
         * The cached instance is reused only for the identical Context reference. Any other
         * context replaces the shared instance, while earlier holders keep their old context. The
         * second check inside the lock stops two threads from both building one.
         */
        @JvmStatic
        public final ScanResultUtils getInstance(Context context) {
            ScanResultUtils peekInstance = ScanResultUtils.peekInstance();
            if (peekInstance == null || peekInstance.context != context) {
                synchronized (this) {
                    peekInstance = ScanResultUtils.peekInstance();
                    if (peekInstance == null || peekInstance.context != context) {
                        peekInstance = new ScanResultUtils(context);
                        ScanResultUtils.setInstance(peekInstance);
                    }
                }
            }
            return peekInstance;
        }

    }


    /**
     * Returns the cached instance without creating one, so it may be null.
     */
    public static final ScanResultUtils peekInstance() {
        return ScanResultUtils.instance;
    }

    public static final void setInstance(ScanResultUtils instance) {
        ScanResultUtils.instance = instance;
    }

    private final void handleFaceToFaceDetail(Uri uri) {
        String path = uri.getPath();
        String courseId;
        if (path != null && !StringsKt.isBlank(path)) {
            // 从末尾查找最后一个 '/'
            int slashIndex = -1;
            // Scans back for the last '/'. "/m/face-2-face/detail/123" gives "123". A path ending
            // in '/' gives "", and with no slash slashIndex stays -1, so the whole path is used.
            for (int index = path.length() - 1; index >= 0; index--) {
                if ('/' == path.charAt(index)) {
                    slashIndex = index;
                    break;
                }
            }
            courseId = path.substring(slashIndex + 1);
        } else {
            courseId = "";
        }

        MyCourseDescActivity.Launcher.launch(this.context, courseId);
    }

    private final void handleOfflineSignin(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // Fixed positions: segments [a, b, P, c, C] give project P and course C. Fewer than five
        // segments throw, and the caller shows the toast.
        String projectId = pathSegments.get(2);
        String courseId = pathSegments.get(4);
        String orgId = uri.getQueryParameter("orgId");
        if (orgId == null) {
            orgId = "";
        }

        String classId = uri.getQueryParameter("classId");
        if (classId == null) {
            classId = "";
        }

        OfflineCourseDescActivity.OfflineCourseLauncher.startWithOrg(this.context, courseId, projectId, orgId, classId);
    }

    private final void handlePublicCourse(Uri uri) {
        String courseId = uri.getLastPathSegment();
        if (courseId != null) {
            Context context = this.context;
            OpenCourseDescActivity.Companion.start((Activity) context, courseId);
        }
    }

    private final void handleSelectionProject(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        String parentSegment;
        boolean parentEmpty;
        // The id's parent segment picks the launch variant. [selection-project-details, R, I]
        // gives parent R and startWithRoot. With two segments the parent is
        // "selection-project-details" itself, and only a single-segment path gives "" and plain
        // start.
        if (pathSegments.size() > 1) {
            parentSegment = pathSegments.get(pathSegments.size() - 2);
        } else {
            parentSegment = "";
        }
        String itemId = uri.getLastPathSegment();
        if (itemId != null) {
            if (parentSegment.length() != 0) {
                parentEmpty = false;
            } else {
                parentEmpty = true;
            }
            if (parentEmpty) {
                ChooseProjectDescActivity.Companion.start((Activity) this.context, itemId);
            } else {
                ChooseProjectDescActivity.Companion.startWithRoot((Activity) this.context, itemId, parentSegment);
            }

        }
    }

    private final void handleEvaluate(Uri uri) {
        String path = uri.toString();
        // 替换为外链评估地址
        String evaluateUrl = StringsKt.replace(path, "evaluate", "evaluate/out-side-link", false);

        String categoryId = uri.getQueryParameter("categoryId");
        if (categoryId == null) {
            categoryId = "";
        }
        TeachingActivitiesActivity.Companion.startWithUrl(this.context, evaluateUrl, categoryId);

    }

    private final void handleProjectDetail(Uri uri) {
        String projectId = uri.getLastPathSegment();
        if (projectId != null) {
            ProjectDetailH5Activity.start((Activity) this.context, projectId);
        }
    }

    public final void jumpLiveDetail(String path) {
        if (StringsKt.contains(path, PREFIX_NO_AUTH_LIVE_DETAIL, false)) {
            // 22 is the length of PREFIX_NO_AUTH_LIVE_DETAIL, so "/m/no-auth/live-detail/abc"
            // gives "abc". Anything after the prefix, including further slashes, is kept in the
            // id.
            int startIndex = StringsKt.indexOf(path, PREFIX_NO_AUTH_LIVE_DETAIL, 0, false) + 22;
            String liveId = path.substring(startIndex);
            ProjectLiveDetailH5Activity2.Launcher.startActivity(this.context, liveId, null, null, null, null, null, 57);
        }
    }

    public final void jumpColumn(String path) {
        // Falls back to PREFIX_UC_COMMAND when the column prefix is absent. A path with neither
        // prefix fails the check below and launches nothing.
        String prefix = StringsKt.contains(path, PREFIX_NO_AUTH_COLUMN, false) ? PREFIX_NO_AUTH_COLUMN : PREFIX_UC_COMMAND;
        if (StringsKt.contains(path, prefix, false)) {
            int startIndex = StringsKt.indexOf(path, prefix, 0, false) + prefix.length();
            String courseId = path.substring(startIndex);
            Intent intent = new Intent(this.context, JoinLiveEditActivity.class);
            intent.putExtra("courseId", courseId);
            this.context.startActivity(intent);
        }

    }

    public final void handleVerifyQr(Uri scanUri) {
        scanUri.getPath();
        // Missing parameters default to "" for the ids, "0" for source and "2" for deviceType.
        String type = scanUri.getQueryParameter("type");
        String workId = scanUri.getQueryParameter("workId");
        if (workId == null) {
            workId = "";
        }

        String orgId = scanUri.getQueryParameter("orgId");
        if (orgId == null) {
            orgId = "";
        }

        String source = scanUri.getQueryParameter("source");
        if (source == null) {
            source = "0";
        }

        String projectId = scanUri.getQueryParameter("projectId");
        if (projectId == null) {
            projectId = "";
        }

        String deviceType = scanUri.getQueryParameter("deviceType");
        if (deviceType == null) {
            deviceType = "2";
        }

        // Parsed before the type check, so a non-numeric deviceType throws even when type is
        // missing. The exception reaches handleScanResult's catch and its toast.
        int deviceTypeValue = Integer.parseInt(deviceType);
        if (type == null) {
            return;
        }
        // An unlisted type returns without a toast, unlike an unmatched path in handleScanResult.
        // The exam and sign types open the same screen with the same arguments.
        switch (type) {
            case "qr_verify":
                CertificationActivity.Companion.launch(context, Integer.parseInt(source), orgId, workId, projectId, deviceTypeValue);
                return;

            case "qr_ld_exam":
            case "h5_ld_exam":
                FaceRecognizedUtilsActivity.Launcher.start(context, Integer.parseInt(source), orgId, workId, projectId, deviceTypeValue);
                return;

            case "qr_ld_sign":
            case "h5_ld_sign":
                FaceRecognizedUtilsActivity.Launcher.start(context, Integer.parseInt(source), orgId, workId, projectId, deviceTypeValue);
                return;
        }
    }

    public final void jumpStudio(@NotNull String path) {
        if (StringsKt.contains(path, PREFIX_MOBILE_COMMU, false)) {
            // 15 is the length of PREFIX_MOBILE_COMMU, so the studio id is everything after
            // "p/mobile/commu/".
            int startIndex = StringsKt.indexOf(path, PREFIX_MOBILE_COMMU, 0, false) + 15;
            String studioId = path.substring(startIndex);
            Logger2.e("ScanResultUtils", "jumpStudioDesc:StudioId=" + studioId);
            StudioDescH5Activity.startStudioDesc(this.context, studioId);
        }
    }

    public final void handleScanResult(@NotNull String scanResultStr) {
        try {
            Uri uri = Uri.parse(scanResultStr);
            String host = uri.getHost();
            String path = uri.getPath();
            // Tested top to bottom with the first match winning. A path that contains more than
            // one marker goes to the earliest branch.
            if (path != null && StringsKt.contains(path, PREFIX_NO_AUTH_COLUMN, false)) {
                this.jumpColumn(path);
            } else if (path != null && StringsKt.contains(path, PREFIX_UC_COMMAND, false)) {
                this.jumpColumn(path);
            } else if (path != null && StringsKt.contains(path, PREFIX_NO_AUTH_LIVE_DETAIL, false)) {
                this.jumpLiveDetail(path);
            } else if (path != null && StringsKt.contains(path, PREFIX_MOBILE_COMMU, false)) {
                this.jumpStudio(path);
            } else if (path != null && StringsKt.contains(path, PATH_ENTRY_MODE, false)) {
                this.handleVerifyQr(uri);
            } else if (path != null && StringsKt.contains(path, PATH_FACE_DETAIL, false)) {
                this.handleFaceToFaceDetail(uri);
            } else if (path != null && StringsKt.contains(path, PATH_EVALUATE, false)) {
                this.handleEvaluate(uri);
            } else if (path != null && StringsKt.contains(path, PATH_OFFLINE_SIGNIN, false)) {
                this.handleOfflineSignin(uri);
            } else if (path != null && StringsKt.contains(path, PATH_PROJECT_DETAIL, false)) {
                this.handleProjectDetail(uri);
            } else if (path != null && StringsKt.contains(path, PATH_SELECTION_PROJECT, false)) {
                this.handleSelectionProject(uri);
            } else if (path != null && StringsKt.contains(path, PATH_CHANGE_DETAIL, false)) {
                NotMerchantActivity.Launcher.start(this.context);
            } else if (path != null && StringsKt.contains(path, PATH_PUBLIC_COURSE, false)) {
                this.handlePublicCourse(uri);
            } else {
                CommonUtils.showToast(this.context, "二维码无法识别");
            }

            // The host is only logged and never used for routing; the log is skipped when a
            // handler throws.
            Logger2.e("ScanResultUtils", "host:" + host);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this.context, "二维码无法识别");
        }

    }

    /**
     * Static entry for Java callers; it delegates to the Companion's cached-instance logic.
     */
    @JvmStatic
    @NotNull
    public static final ScanResultUtils getInstance(@NotNull Context context) {
        return ScanResultUtils.Companion.getInstance(context);
    }

    /**
     * volatile makes a fully built instance visible to the unlocked first check in getInstance.
     */
    @Nullable
    public static volatile ScanResultUtils instance;
}
