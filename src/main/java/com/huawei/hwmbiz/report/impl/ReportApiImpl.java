/*
 * Submits a user report: the DTO is validated and tidied, attachments are optionally zipped with
 * logs, and the result is posted as a multipart form to the OPS address with a token. The outcome
 * is emitted as one Observable<Boolean>. A 20-second watchdog compares upload progress between
 * ticks and fails the submission if it stalls. The timer and disposable fields are shared across
 * calls: a new submission disposes the previous upload subscription, and a new watchdog cancels
 * the old one. The zip path is kept in preferences under report_zip_path until cleanup, so a zip
 * left behind by an interrupted run is deleted the next time a zip is built.
 */
package com.huawei.hwmbiz.report.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.eventbus.ReportProgressState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.SDKException;
import com.huawei.hwmbiz.report.ReportApi;
import com.huawei.hwmbiz.report.model.ReportDTO;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.SDKERR;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CheckResult")
public class ReportApiImpl implements ReportApi {
    public static final String TAG = ReportApiImpl.class.getSimpleName();

    /**
     * At most one progress watchdog is referenced here; setTimeSchedule replaces it and stopTimer
     * cancels and clears it.
     */
    public Timer timer;

    /**
     * The current upload subscription, disposed when a later submitReport starts or when the
     * watchdog times out.
     */
    public Disposable disposable;

    /**
     * 检查上报信息
     *
     * @param reportDTO 信息反馈DTO
     * @return true有效，false失效
     */
    private boolean checkReportDTO(ReportDTO reportDTO) {
        // Only reporter info with name and contact plus a report type are required. The method
        // also mutates the DTO: empty optional strings are turned into null, which Gson omits from
        // the JSON by default.
        if (null == reportDTO) {
            return false;
        }

        if (null == reportDTO.getReporterInfo()) {
            return false;
        }

        if (TextUtils.isEmpty(reportDTO.getReporterInfo().getName())
                || TextUtils.isEmpty(reportDTO.getReporterInfo().getContact())) {
            return false;
        }

        if (TextUtils.isEmpty(reportDTO.getReportType())) {
            return false;
        }

        // Violator info is optional; when present, its empty fields are nulled rather than
        // rejected.
        if (null != reportDTO.getViolatorInfo()) {
            if (TextUtils.isEmpty(reportDTO.getViolatorInfo().getAccount())) {
                reportDTO.getViolatorInfo().setAccount(null);
            }
            if (TextUtils.isEmpty(reportDTO.getViolatorInfo().getName())) {
                reportDTO.getViolatorInfo().setName(null);
            }
        }

        if (TextUtils.isEmpty(reportDTO.getConfId())) {
            reportDTO.setConfId(null);
        }

        if (TextUtils.isEmpty(reportDTO.getDescription())) {
            reportDTO.setDescription(null);
        }

        return true;
    }

    /**
     * 生成异常上报压缩文件，仅在有附件时生成
     *
     * @param zipPath 压缩包路径输出
     * @param isContainLog 是否包含日志
     * @param em rxjava上游回调
     * @param attachments 附件图片路径
     * @param reportDTO 反馈信息
     * @return true成功，false失败
     */
    private boolean createReportZipFile(String[] zipPath, boolean isContainLog, ObservableEmitter<Boolean> em,
            List<String> attachments, ReportDTO reportDTO) {
        // Any zip recorded by an earlier run is deleted first, so at most one report zip is kept
        // on disk.
        String oldZipPath = PreferenceUtils.read("mjet_preferences", "report_zip_path",
                "", Utils.getApp());
        if (!TextUtils.isEmpty(oldZipPath)) {
            FileUtil.deleteFile(oldZipPath);
            PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                    "", Utils.getApp());
        }
        // Attachments are staged in a report folder under the app's external files dir, which is
        // emptied before copying.
        String fileDir = FileUtil.getExternalFilesDir(Utils.getApp()) + "/report";
        // step1 创建report文件夹
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // 清空report文件夹
        FileUtil.deleteFiles(file);

        // step2 拷贝所有图片
        if (null != attachments && attachments.size() > 0) {
            HCLog.i(TAG, "submitReport copy image");
            // The index counts every attachment, not only collisions. For example, a/x.png then
            // b/x.png gives report/x.png, then report/1_x.png, because index is already 1 for the
            // second item.
            int index = 0;
            for (String attachment : attachments) {
                // Copies keep the base name; a name already taken gets an index prefix.
                String target = fileDir + "/" + new File(attachment).getName();
                if (new File(target).exists()) {
                    target = fileDir + "/" + index + "_" + new File(attachment).getName();
                }
                index++;
                FileUtil.copyFile(attachment, target);
            }

            // step3 生成压缩包
            String zip = HWMBizSdk.getFeedbackApi()
                    .compressFeedbackFile(fileDir, "", isContainLog);

            // 删除report文件夹下的文件
            FileUtil.deleteAllFiles(file);

            // step4 检查zip是否为空
            if (TextUtils.isEmpty(zip)) {
                // Once the emitter has received onError, RxJava ignores the following onComplete.
                HCLog.e(TAG, SDKERR.APP_REPORT_COMPRESS_FAILED.getDescription());
                em.onError(new SDKException(SDKERR.APP_REPORT_COMPRESS_FAILED));
                em.onComplete();
                // ut上报
                utHandleFailure(reportDTO.getReportType(), String.valueOf(SDKERR.APP_REPORT_COMPRESS_FAILED));
                return false;
            }

            // step5 检查上报的zip大小如果超过200M就上报失败
            if (FileUtil.getFileSize(zip) > 209715200L) {
                HCLog.e(TAG, SDKERR.APP_REPORT_ZIP_SIZE_EXCEED_LIMIT.getDescription());
                em.onError(new SDKException(SDKERR.APP_REPORT_ZIP_SIZE_EXCEED_LIMIT));
                em.onComplete();
                // ut上报
                utHandleFailure(reportDTO.getReportType(), String.valueOf(SDKERR.APP_REPORT_ZIP_SIZE_EXCEED_LIMIT));
                FileUtil.deleteFile(zip);
                PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                        "", Utils.getApp());
                return false;
            }

            // step6 压缩成功，记录日志
            HCLog.i(TAG, "createFeedbackZip success:"
                    + zip.substring(zip.lastIndexOf(File.separator) + 1));

            // The one-element array acts as an out parameter, because the boolean return only
            // reports success.
            zipPath[0] = zip;

            // Persisting the path lets the next createReportZipFile delete this zip if the process
            // ends before the upload's cleanup runs.
            PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                    zipPath[0], Utils.getApp());
        }
        // This is also reached with no attachments; zipPath[0] then stays null and the form is
        // sent without a file part.
        return true;
    }

    /**
     * 设置20s定时任务，检查上传进度是否停滞
     *
     * @param em rxjava上游回调
     * @param currentProgress 当前进度
     * @param lastProgress 上次检查时的进度
     * @param zipPath 压缩包路径
     */
    private void setTimeSchedule(ObservableEmitter<Boolean> em, int[] currentProgress, int[] lastProgress,
            String zipPath) {
        // Any earlier watchdog is cancelled, so only one timer checks progress at a time.
        stopTimer();
        Timer currentTimer = new Timer();
        timer = currentTimer;
        // The task runs first after 20 s and then every 20 s, on the Timer's own thread.
        currentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HCLog.i(TAG, "[submitReportToOPS] timer lastProgress:" + lastProgress[0]);
                HCLog.i(TAG, "[submitReportToOPS] timer currentProgress:" + currentProgress[0]);

                // A stall is an unchanged value across one 20 s window that is not 100. Example:
                // last 35, current 35 causes a timeout, while current 60 just moves last to 60.
                // With no zip no progress arrives, so current stays 0 and the first tick fails the
                // request unless stopTimer ran first.
                if (lastProgress[0] == currentProgress[0] && currentProgress[0] != 100) {
                    HCLog.e(TAG, "[submitReportToOPS] timer timeout.");
                    // The captured local is cancelled rather than the field, so a newer timer
                    // stored in the field is left running.
                    currentTimer.cancel();
                    em.onError(new BizException(Error.Common_Network_Disconnected));
                    em.onComplete();
                    // 删除压缩包
                    FileUtil.deleteFile(zipPath);
                    PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                            "", Utils.getApp());

                    // 超时后取消订阅
                    if (null != disposable) {
                        // Disposing the upload stops its success and error callbacks from emitting
                        // a second result after this timeout.
                        disposable.dispose();
                    }
                } else {
                    lastProgress[0] = currentProgress[0];
                    // Reaching 100 ends the watchdog.
                    if (lastProgress[0] == 100) {
                        HCLog.i(TAG, "[submitReportToOPS] upload completed. cancel timer.");
                        currentTimer.cancel();
                    }
                }
            }
        }, 20000, 20000);
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // Safe to call repeatedly; a null field means no watchdog is active.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 提交提交反馈信息
     *
     * @param reportDTO         反馈信息
     * @param zipPath           打包路径
     * @param em rxjava上游回调
     * @return Observable
     */
    private Observable<Object> submitReportToOPS(ReportDTO reportDTO, String[] zipPath, ObservableEmitter<Boolean> em) {
        // The one-element array carries the OPS address from the first flatMap into the second,
        // since a lambda can only capture effectively final locals.
        final String[] opsAddressArr = new String[1];
        return UsgConfigImpl.getInstance(Utils.getApp())
                .getOpsAddress()
                .flatMap(opsAddress -> {
                    if (TextUtils.isEmpty(opsAddress)) {
                        // Thrown inside flatMap, this turns into onError and ends up in
                        // submitReport's generic error branch.
                        throw new IllegalArgumentException("获取ops地址失败");
                    }
                    opsAddressArr[0] = opsAddress;
                    return ContactRequestDepency.waitContactRequestDepency(Utils.getApp());
                })
                .flatMap(instance -> {
                    // The arrays are shared by the progress callback, which writes current, and
                    // the watchdog, which reads both.
                    int[] currentProgress = new int[] {0};
                    int[] lastProgress = new int[] {0};

                    // The watchdog starts before the request is built, so its 20 s window includes
                    // connection time.
                    setTimeSchedule(em, currentProgress, lastProgress, zipPath[0]);

                    // 上报服务器
                    tf.e multipartRequest = tf.d.X(
                            String.format(Locale.ENGLISH, "%s:443/v1/ops/das/report", opsAddressArr[0]))
                            .f("X-Auth-Token", instance.getToken())
                            .f("Content-Type", "multipart/form-data")
                            .Q0()
                            .a("reportDTO", new GsonBuilder().create().toJson(reportDTO));

                    if (!TextUtils.isEmpty(zipPath[0])) {
                        HCLog.i(TAG, "submitReportToOPS with zip");
                        return multipartRequest.E0("file", new File(zipPath[0]))
                                .N0(progressInfo -> {
                                    // Callback values of -1 or above 100 are treated as finished;
                                    // for example, 120 becomes 100.
                                    currentProgress[0] = progressInfo.getProgress();
                                    HCLog.i(TAG,
                                            "[submitReportToOPS] report data uploading...process:"
                                                    + currentProgress[0] + "%");
                                    if (currentProgress[0] == -1 || currentProgress[0] > 100) {
                                        currentProgress[0] = 100;
                                    }
                                    if (currentProgress[0] == 100) {
                                        HCLog.i(TAG,
                                                "[submitReportToOPS] uploadReportZip success");
                                    }

                                    // Every progress callback posts the clamped value on the
                                    // default EventBus.
                                    EventBus.getDefault().post(new ReportProgressState(currentProgress[0]));
                                });
                    } else {
                        HCLog.i(TAG, "submitReportToOPS without zip");
                        // With no zip, the form carries only the reportDTO JSON part.
                        return multipartRequest.C();
                    }
                });
    }

    private void utHandleFailure(String reportType, String errorCode) {
        // Records a failed submission with its error code and report type in the UT log.
        Foundation.getUTHandle().addUTSubmitReportResult("fail", errorCode, reportType);
    }

    private void utHandleSuccess(ReportDTO reportDTO) {
        // Records a successful submission with a null error code.
        Foundation.getUTHandle().addUTSubmitReportResult("success", null, reportDTO.getReportType());
    }

    @Override
    public Observable<Boolean> submitReport(ReportDTO reportDTO, List<String> attachments,
                                            boolean isContainLog) {

        // Each subscription runs the whole sequence again: validation, zipping and upload.
        return Observable.create(em -> {
            if (!checkReportDTO(reportDTO)) {
                // ut 上报
                HCLog.e(TAG, SDKERR.APP_REPORT_CHECK_PARAM_FAILED.toString());
                em.onError(new SDKException(SDKERR.APP_REPORT_CHECK_PARAM_FAILED));
                em.onComplete();
                // The DTO may be null here, in which case an empty report type is logged.
                utHandleFailure(reportDTO != null ? reportDTO.getReportType() : "",
                        String.valueOf(SDKERR.APP_REPORT_CHECK_PARAM_FAILED.getValue()));
                return;
            }

            String[] zipPath = new String[1];
            if (!createReportZipFile(zipPath, isContainLog, em, attachments, reportDTO)) {
                HCLog.e(TAG, "createReportZipFile failed");
                // createReportZipFile has already emitted the error and logged the UT failure, so
                // this path only returns.
                return;
            }

            // An upload still running from an earlier call is dropped, and its callbacks no longer
            // emit to that call's observer.
            if (null != disposable) {
                disposable.dispose();
            }

            disposable = submitReportToOPS(reportDTO, zipPath, em).subscribe(object -> {
                HCLog.i(TAG, "submitReportToOPS succeed");
                // true is emitted before the zip and preference cleanup, and onComplete follows
                // after the UT success record.
                em.onNext(true);
                FileUtil.deleteFile(zipPath[0]);
                PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                        "", Utils.getApp());
                stopTimer();

                // 成功后打印一条ut日志
                utHandleSuccess(reportDTO);
                em.onComplete();
            }, throwable -> {
                HCLog.e(TAG, "submitReportToOPS failed " + throwable.toString());
                FileUtil.deleteFile(zipPath[0]);
                PreferenceUtils.asyncSave("mjet_preferences", "report_zip_path",
                        "", Utils.getApp());
                stopTimer();
                String errorCode = null;
                // The server code OPS.231000008 maps to the daily report limit error; any other
                // HTTP status error passes through unchanged.
                if (throwable instanceof HttpStatusCodeException) {
                    HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                    errorCode = e.getErrorCode();
                    if (e.getErrorCode().equals("OPS.231000008")) {
                        HCLog.e(TAG, SDKERR.APP_REPORT_EXCEED_LIMIT_DAILY.getDescription());
                        em.onError(new SDKException(SDKERR.APP_REPORT_EXCEED_LIMIT_DAILY));
                    } else {
                        em.onError(throwable);
                    }
                } else if (throwable instanceof SocketTimeoutException) {
                    em.onError(new BizException(Error.Common_Network_Disconnected));
                } else {
                    em.onError(throwable);
                }
                em.onComplete();
                // The UT record prefers the server error code and falls back to the throwable's
                // message.
                utHandleFailure(reportDTO.getReportType(), TextUtils.isEmpty(errorCode) ? throwable.getMessage() : errorCode);
            });
        });
    }
}
