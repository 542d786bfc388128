/*
 * Downloads, verifies, unpacks and loads optional AI model packages on one background worker
 * thread. Callers queue model descriptions with addDynamicModelInfo and call resume to wake the
 * worker. The worker takes the queue head and sets aside entries that may not download during a
 * meeting. It fetches the rest into a temp file, continuing from that file's length when the
 * stored downloading version matches. On success the zip is SHA-256 checked, unpacked into the
 * model's folder, its version saved in preferences, and the native device API told to load it.
 * Pause and cancel are shared atomic flags; init must run first to start the thread and register
 * the conference and network callbacks that call resume and pause.
 */
package com.huawei.hwmbiz.dynamicmodel;

import android.text.TextUtils;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.dynamicmodel.exception.CancelException;
import com.huawei.hwmbiz.dynamicmodel.exception.PauseException;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmbiz.util.SHA256Utils;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.constant.UTConstants;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.ZipUtil;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.enums.AiModelLoadType;
import com.huawei.hwmsdk.enums.AiModelType;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.AiModelParam;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.result.AICapability;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import tf.d;
import tf.g;

/**
 * Runnable whose run loop is the download worker; the shared queue and flags below are read by
 * that thread and written by callers and callbacks.
 */
public class DynamicModelManager implements Runnable {

    /**
     * AI降噪模型名
     */
    public static final String AI_NOISE_REDUCTION_MODEL_NAME = "AinrModel.bin";

    /**
     * 下载模型路径
     */
    public static final String DOWNLOADED_MODEL_PATH = "/download/%s/model.zip";

    /**
     * 解压模型路径
     */
    public static final String UNZIPPED_MODEL_PATH = "/%s/";

    /**
     * 断点下载, 保存下载模型的版本号
     */
    public static final String DOWNLOADING_MODEL_VERSION_KEY = "_downloading_model_version";

    /**
     * 保存本地已成功下载模型的版本号
     */
    public static final String DOWNLOADED_MODEL_VERSION_KEY = "_downloaded_model_version";

    /**
     * Where a download in progress is written, %s being the model name; its current length becomes
     * the resume offset, and processModelZip renames it to DOWNLOADED_MODEL_PATH once complete.
     */
    public static final String TEMP_MODEL_PATH = "/download/%s/model.temp";

    public static final String TAG = DynamicModelManager.class.getSimpleName();

    /**
     * Created when the class loads; getInstance returns this object.
     */
    public static DynamicModelManager instance = new DynamicModelManager();

    /**
     * Gets percent updates for every download, but model-change events from downloadModel only for
     * in-meeting models that show a confirm dialog.
     */
    public OnDownloadProgressChangedListener progressListener;

    public OnDownloadResultChangedListener resultListener;

    /**
     * Assigned by init; each init call starts another worker over the same queue and flags and
     * keeps only the newest thread here.
     */
    public static Thread thread;

    /**
     * The head is the model being downloaded: run only peeks, and the success and final-failure
     * handlers drop it with remove(), so the head must still be that model when they run.
     */
    public LinkedBlockingQueue<DynamicModelInfo> dynamicModelInfos = new LinkedBlockingQueue<>();

    /**
     * Monitor the worker waits on while paused; resume calls notifyAll on it.
     */
    public final Object busyLock = new Object();

    /**
     * Starts true, so the worker blocks at its first loop until resume is called.
     */
    public final AtomicBoolean isPause = new AtomicBoolean(true);

    /**
     * Set by cancel and cleared only when a conference ends; while set, models with a confirm
     * dialog are skipped in a meeting and aborted mid-transfer.
     */
    public final AtomicBoolean isCancel = new AtomicBoolean(false);

    /**
     * Last model handed to downloadModel; it is not cleared when that download ends.
     */
    public DynamicModelInfo curDownloadingModel;

    /**
     * Each path helper returns the app files directory plus "/name/", ending in a slash so a file
     * name can be appended directly, as the update methods do with their .bin names.
     */
    public static String getAiVadModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp()) + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.AI_VAD.getName());
    }

    public static String getHowlingReductionModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp()) + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.HOWLING_REDUCTION.getName());
    }

    public static String getAiNoiseReductionModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp()) + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.AI_NOISE_REDUCTION.getName());
    }

    /**
     * 解压后的虚拟背景模型路径
     *
     * @return 解压后的虚拟背景模型路径
     */
    public static String getVirtualBackgroundModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp())
                + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.VIRTUAL_BACKGROUND.getName());
    }

    /**
     * 解压后的虚拟背景模型路径 MMR
     *
     * @return 解压后的虚拟背景模型路径
     */
    public static String getMMRVirtualBackgroundModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp())
                + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.VIRTUAL_BACKGROUND_MMR.getName());
    }

    /**
     * 解压后的超分模型路径
     *
     * @return 解压后的超分模型路径
     */
    public static String getSuperResolutionModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp())
                + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.SUPER_RESOLUTION.getName());
    }

    public static String getVqsMosModelPath() {
        return FileUtil.getFileDirPath(Utils.getApp()) + String.format(UNZIPPED_MODEL_PATH, USGDynamicModelEnum.VQS_MOS.getName());
    }

    /**
     * 是否存在超分模型
     *
     * @return 是否存在超分模型
     */
    public static boolean isSuperResolutionModelExist() {
        String path = getSuperResolutionModelPath();
        // A model counts as present only if its folder lists at least one file; listFiles gives
        // null when the path is no readable directory.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File[] files = file.listFiles();
        return files != null && files.length > 0;
    }

    /**
     * 获取动态模型管理类实例对象
     *
     * @return 动态模型管理类实例对象
     */
    public static DynamicModelManager getInstance() {
        return instance;
    }

    /**
     * Returns CMS_FAILED when AinrModel.bin is missing; otherwise returns the native result of
     * loading it as the MMR noise-reduction model.
     */
    public static SDKERR loadAiNoiseReductionModel() {

        String modelPath = getAiNoiseReductionModelPath();
        modelPath += AI_NOISE_REDUCTION_MODEL_NAME;
        if (!FileUtil.isFileExist(modelPath)) {
            HCLog.e(TAG, "AinrModel.bin not exist");
            return SDKERR.CMS_FAILED;
        }

        AiModelParam aiModelParam = new AiModelParam();
        aiModelParam.setConfServerType(ConfServerType.MMR);
        aiModelParam.setAiModelType(AiModelType.HWM_AI_MODEL_TYPE_AUDIO_AINR);
        aiModelParam.setLoadType(AiModelLoadType.HWM_AI_MODEL_LOAD_TYPE_LOAD);
        aiModelParam.setModelPath(modelPath);
        HCLog.i(TAG, "updateAiNoiseReductionModel setAiModelParam done");
        return PrivateNativeSDK.getPrivateDeviceMgrApi().setAiModelParam(aiModelParam);
    }

    /**
     * 根据配置开启或关闭ai降噪
     *
     */
    public static SDKERR loadAiNoiseReductionModelByConfig() {
        // A switch value of 0 means noise reduction is open and any other value closes it; the
        // config call is asynchronous with its outcome only logged, while the native TNR result is
        // returned.
        final boolean open = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getCloseNoiseReductionSwitch() == 0;
        HWMBizSdk.getPrivateConfigApi().setOpenNoiseReduction(open).subscribe(aBoolean -> {
            HCLog.i(TAG, "setOpenNoiseReduction open: " + open);
        }, throwable -> {
            HCLog.e(TAG, "setOpenNoiseReduction error: " + throwable.toString());
        });
        return PrivateNativeSDK.getPrivateDeviceMgrApi().setUpAudioTnr(open);
    }

    /**
     * 将模型信息加入下载队列末尾，队列中同名的模型信息会先被移除
     *
     * @param dynamicModelInfo 模型信息
     */
    public void addDynamicModelInfo(DynamicModelInfo dynamicModelInfo) {
        // Same-name entries are dropped before validation, so a re-add that then fails the checks
        // still removes the queued entry; e.g. re-adding a queued model with an empty URL leaves
        // it out of the queue entirely.
        Iterator<DynamicModelInfo> iterator = dynamicModelInfos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getModelName().equals(dynamicModelInfo.getModelName())) {
                iterator.remove();
            }
        }
        HCLog.i(TAG, "addDynamicModelInfo " + dynamicModelInfo.getModelName());
        if (!checkDynamicModelParam(dynamicModelInfo)) {
            HCLog.e(TAG, "checkDynamicModelParam failed, so return");
            return;
        }
        // Queued only when the model folder is missing or empty, or the version beats the stored
        // downloaded one: stored 3 with files present skips version 3 but queues version 4.
        if (isModelExist(dynamicModelInfo) && !isNewModel(dynamicModelInfo)) {
            HCLog.e(TAG, dynamicModelInfo.getModelName() + " model is exist or not a new version, so return");
            return;
        }
        // Adding does not wake the worker; resume has to be called for the download to start.
        dynamicModelInfos.add(dynamicModelInfo);
    }

    /**
     * 用户取消下载
     */
    public void cancel() {
        HCLog.i(TAG, "cancel invoked");
        // Only confirm-dialog models are stopped by this flag; onFinish fires at once so a dialog
        // can close without waiting for the worker.
        isCancel.set(true);
        if (progressListener != null) {
            progressListener.onFinish();
        }
    }

    /**
     * 清空下载队列
     */
    public void clear() {
        HCLog.i(TAG, "clear invoked");
        // Pausing first makes an in-flight download abort at its next progress callback; its temp
        // file and downloading version stay, so a later download of the same version continues
        // from the file length.
        pause();
        dynamicModelInfos.clear();
    }

    /**
     * 初始化下载模块
     */
    public void init() {
        // The worker blocks immediately because isPause starts true; the update calls afterwards
        // load models already on disk from earlier runs without downloading them again.
        thread = new Thread(this, "DynamicDownloadThread");
        thread.start();
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(confMgrNotifyCallback);
        NetworkChangeReceiver.registerObserver(networkChangeObserver);
        initSuperResolutionModel();
        updateAiHowlingModel();
        updateHwAiVadModel();
        updateAiNoiseReductionModel();
        updateVqsMosModel();
    }

    /**
     * 下载资源是否需要监听progress
     *
     * @return 下载资源是否需要监听
     */
    public boolean isShowProgressDialog() {
        // True when any queued model both downloads in a meeting and shows a confirm dialog.
        for (DynamicModelInfo info : dynamicModelInfos) {
            if (info.isDownloadInMeeting() && info.isShowConfirm()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        HCLog.i(TAG, "pause invoked");
        isPause.set(true);
    }

    /**
     * 将dynamicModelInfos中的模型按以下顺序排序：
     * 1.会中立即下载且需要确认框
     * 2.会中立即下载且不需要确认框
     * 3.会中无法下载
     */
    public void reorderQueue() {
        // Entries that download in a meeting with a confirm dialog stay where they are, while the
        // other two groups are moved to the tail in their original order; e.g. [A no-meeting, B
        // meeting+confirm, C meeting-only] becomes [B, C, A].
        HCLog.i(TAG, "before reorderQueue dynamicModelInfos " + dynamicModelInfos);
        List<DynamicModelInfo> tempInstallOnMeetingAndNotShowDialogQueue = new LinkedList<>();
        List<DynamicModelInfo> tempInMeetingCannotInstallQueue = new LinkedList<>();
        Iterator<DynamicModelInfo> iterator = dynamicModelInfos.iterator();
        while (iterator.hasNext()) {
            DynamicModelInfo modelInfo = iterator.next();
            if (modelInfo.isDownloadInMeeting()) {
                if (!modelInfo.isShowConfirm()) {
                    tempInstallOnMeetingAndNotShowDialogQueue.add(modelInfo);
                    iterator.remove();
                }
            } else {
                tempInMeetingCannotInstallQueue.add(modelInfo);
                iterator.remove();
            }
        }
        dynamicModelInfos.addAll(tempInstallOnMeetingAndNotShowDialogQueue);
        dynamicModelInfos.addAll(tempInMeetingCannotInstallQueue);
        HCLog.i(TAG, "after reorderQueue dynamicModelInfos  " + dynamicModelInfos);
    }

    /**
     * 恢复下载
     */
    public void resume() {
        // Resume is refused for an empty queue or no network, leaving isPause true so the worker
        // keeps waiting.
        if (dynamicModelInfos.size() == 0) {
            HCLog.i(TAG, "failed to resume, dynamicModelInfos is empty");
            return;
        }
        NetworkType networkType = NetworkUtils.getNetworkType(Utils.getApp());
        if (networkType == NetworkType.NETWORK_NO || networkType == NetworkType.NETWORK_UNKNOWN) {
            HCLog.i(TAG, "failed to resume, no network");
            return;
        }
        HCLog.i(TAG, "resume invoked");
        // The flag is cleared before notifying so the woken worker's while check exits instead of
        // waiting again.
        isPause.set(false);
        synchronized (busyLock) {
            busyLock.notifyAll();
        }
    }

    /**
     * 设置下载进度的回调函数
     *
     * @param listener 下载进度的回调函数
     */
    public void setOnDownloadProgressChangedListener(OnDownloadProgressChangedListener listener) {
        progressListener = listener;
        // A listener attached while a confirm-dialog model is downloading is told that model's key
        // at once, since the earlier change event was missed.
        if (shouldNotifyListener() && progressListener != null) {
            progressListener.onDownloadingModelsChanged(curDownloadingModel.getModelNameKey());
        }
    }

    /**
     * 设置模型是否下载成功的回调函数
     *
     * @param resultListener  模型是否下载成功的回调函数
     */
    public void setOnDownloadResultChangedListener(OnDownloadResultChangedListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 下载进度的更新（包括正在下载模型的更新、当前下载模型进度的更新、下载结束的更新）
     */
    public interface OnDownloadProgressChangedListener {

        /**
         * 正在下载的模型发生变化
         * @param modelName 模型名字
         */
        void onDownloadingModelsChanged(String modelName);

        /**
         * 当前下载模型进度的更新
         *
         * @param progress 下载进度
         */
        void onCurProgressChanged(int progress);

        /**
         * 下载结束的回调函数
         */
        void onFinish();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (busyLock) {
                // The loop rechecks isPause after every wake-up; an interrupt is only logged and
                // the thread goes back to waiting.
                while (isPause.get()) {
                    HCLog.i(TAG, " thread paused!");
                    try {
                        busyLock.wait();
                    } catch (InterruptedException e) {
                        HCLog.e(TAG, " error: " + e);
                    }
                }
            }

            // peek leaves the head queued; only the result and error handlers remove it.
            DynamicModelInfo modelInfo = dynamicModelInfos.peek();
            if (modelInfo == null) {
                HCLog.i(TAG, "list is empty, pausing");
                // An empty queue pauses the worker, which then waits at the top of the loop for
                // resume.
                pause();
                continue;
            }
            HCLog.i(TAG, " get a new model: " + modelInfo.toString());
            // The head moves to the tail so later entries get their turn, and the worker pauses
            // once isFinish finds nothing left that may download in the meeting.
            if (NativeSDK.getConfMgrApi().isInConf() && !modelInfo.isDownloadInMeeting()) {
                HCLog.i(TAG, "current model can't download in meeting, pausing");
                if (isFinish()) {
                    pause();
                } else if (dynamicModelInfos.remove(modelInfo)) {
                    dynamicModelInfos.add(modelInfo);
                }
                continue;
            }
            // Outside a conference this check never applies; with cancel set, a confirm-dialog
            // head is set aside unless isFinish finds no in-meeting non-confirm model left, in
            // which case the worker pauses.
            if (NativeSDK.getConfMgrApi().isInConf() && isCancel.get() && modelInfo.isShowConfirm()) {
                HCLog.i(TAG, "user canceled download, pausing");
                if (isFinish()) {
                    pause();
                } else if (dynamicModelInfos.remove(modelInfo)) {
                    dynamicModelInfos.add(modelInfo);
                }
                continue;
            }
            try {
                // downloadModel blocks this thread until the transfer ends; exceptions are logged
                // so the loop survives, and a head left queued after a failure is retried on the
                // next pass.
                downloadModel(modelInfo);
            } catch (Exception e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Builds the JSON payload of the download event; a JSONException is only logged, so the sent
     * args may lack fields.
     */
    private void addUTDownload(String result, String errorMsg, DynamicModelInfo dynamicModelInfo) {
        UtilSpecialParam param = new UtilSpecialParam();
        param.setEventId(UTConstants.EventIdEnum.BIZ_API.getEventId());
        param.setArg1("ut_event_biz_api");
        param.setArg2("ut_event_common_dynamic_download");
        JSONObject jsonBean = new JSONObject();
        try {
            jsonBean.put("result", result);
            jsonBean.put("errorMsg", errorMsg);
            jsonBean.put("content", dynamicModelInfo.getModelName());
            jsonBean.put("modelVersion", dynamicModelInfo.getModelVersion());
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUTDownload] failed");
        }
        param.setArgs(jsonBean.toString());
        PrivateNativeSDK.getPrivateUtilsApi().finishEvent("ut_index_dynamic_download", param);
    }

    private boolean checkDynamicModelParam(DynamicModelInfo dynamicModelInfo) {
        // Name, URL and SHA-256 must all be non-empty; the version is not checked here.
        return !TextUtils.isEmpty(dynamicModelInfo.getModelName())
                && !TextUtils.isEmpty(dynamicModelInfo.getUrl())
                && !TextUtils.isEmpty(dynamicModelInfo.getModelSHA256());
    }

    private void downloadModel(DynamicModelInfo dynamicModelInfo) {
        HCLog.i(TAG, " start downloading: " + dynamicModelInfo.getModelName());
        curDownloadingModel = dynamicModelInfo;
        // Only confirm-dialog models in a meeting raise this event here; the result handler raises
        // it for every model.
        if (shouldNotifyListener() && progressListener != null) {
            progressListener.onDownloadingModelsChanged(dynamicModelInfo.getModelNameKey());
        }
        // Offset stays 0 unless the saved downloading version equals this one; e.g. saved 7 and
        // info 7 with a 1,048,576-byte temp file resumes at 1048576, while info 8 starts at 0.
        long offset = 0;
        String tempModelPath = FileUtil.getExternalFilesDir(Utils.getApp())
                + String.format(TEMP_MODEL_PATH, dynamicModelInfo.getModelName());
        if (isBreakpointDownload(dynamicModelInfo)) {
            File file = new File(tempModelPath);
            offset = file.length();
            HCLog.i(TAG, " breakpoint downloading model offset: " + offset);
        }
        // Saved before the transfer so an interrupted download of this version can resume from the
        // temp file next time.
        saveDownloadingModelVersion(dynamicModelInfo.getModelName(), dynamicModelInfo.getModelVersion());

        // Started here and finished in addUTDownload; a paused download never calls addUTDownload.
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_dynamic_download");
        // 从offset处续传，进度回调中检查暂停和取消
        ((g) d.J(dynamicModelInfo.getUrl()).n0(offset))
                .n(tempModelPath, offset, progress -> {
                    if (progressListener != null) {
                        progressListener.onCurProgressChanged(progress.getProgress());
                    }
                    // Progress is reported before the flags are checked; the error handler does
                    // nothing for PauseException, so the head stays queued and the temp file keeps
                    // its bytes.
                    if (isPause.get()) {
                        throw new PauseException("Paused exception!");
                    }
                    // Models without a confirm dialog keep downloading even after cancel.
                    if (isCancel.get() && dynamicModelInfo.isShowConfirm()) {
                        throw new CancelException("User canceled exception!");
                    }
                })
                .blockingSubscribe(s -> handleDownloadModelResult(dynamicModelInfo, s),
                        throwable -> handleDownloadModelError(dynamicModelInfo, throwable));
    }

    /**
     * Cancel logs a failed event but leaves the head queued; pause is ignored; any other error
     * counts against the model, and starting from zero it is dropped on the sixth failure, after
     * failTimes has reached 5.
     */
    private void handleDownloadModelError(DynamicModelInfo dynamicModelInfo, Throwable throwable) {
        HCLog.e(TAG, throwable.toString());
        if (throwable instanceof CancelException) {
            addUTDownload("fail", "User cancel", dynamicModelInfo);
        } else if (throwable instanceof PauseException) {
            // do nothing
        } else {
            int failTimes = dynamicModelInfo.getFailTimes();
            HCLog.i(TAG, dynamicModelInfo.getModelName() + " failed " + failTimes + " times");
            if (failTimes < 5) {
                dynamicModelInfo.setFailTimes(failTimes + 1);
            } else {
                // remove() drops the queue head, which run left in place as the model that just
                // failed.
                dynamicModelInfos.remove();
                addUTDownload("fail", throwable.toString(), dynamicModelInfo);
                // onFinish is sent only once no in-meeting confirm-dialog model remains queued.
                if (isDialogResourceFinish()) {
                    if (progressListener != null) {
                        progressListener.onFinish();
                    }
                }
            }
        }
    }

    private void handleDownloadModelResult(DynamicModelInfo dynamicModelInfo, String modelPath) {
        HCLog.i(TAG, " onNext download model success");
        // Cleared first, so a retry of this model starts at offset zero even when processing
        // fails.
        removeDownloadingModelVersion(dynamicModelInfo.getModelName());
        boolean processSuccess = processModelZip(dynamicModelInfo, modelPath);
        // The head is dropped whether or not processing succeeded; a checksum or unzip failure is
        // not retried.
        dynamicModelInfos.remove();
        if (processSuccess) {
            HCLog.i(TAG, "process model zip success");
            saveDownloadedModelVersion(dynamicModelInfo.getModelName(), dynamicModelInfo.getModelVersion());
            // The native side is told only after the version is saved, so the version record and
            // the files on disk stay in step.
            updateModel(dynamicModelInfo);
            if (resultListener != null) {
                resultListener.onResourceDownloadSuccessNotify(dynamicModelInfo.getModelName());
            }
        }
        // Every finished model, confirm-dialog or not, raises a model change here.
        if (progressListener != null) {
            progressListener.onDownloadingModelsChanged(dynamicModelInfo.getModelNameKey());
            if (isDialogResourceFinish()) {
                progressListener.onFinish();
            }
        }
        addUTDownload(processSuccess ? "success" : "fail", processSuccess ? "" : "process model zip failed",
                dynamicModelInfo);
    }

    /**
     * Unknown names map to an empty path, which isModelExist treats as a missing model.
     */
    private String getModelPath(DynamicModelInfo dynamicModelInfo) {
        if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.VIRTUAL_BACKGROUND.getName())) {
            return getVirtualBackgroundModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.SUPER_RESOLUTION.getName())) {
            return getSuperResolutionModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.AI_VAD.getName())) {
            return getAiVadModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.HOWLING_REDUCTION.getName())) {
            return getHowlingReductionModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.VIRTUAL_BACKGROUND_MMR.getName())) {
            return getMMRVirtualBackgroundModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.AI_NOISE_REDUCTION.getName())) {
            return getAiNoiseReductionModelPath();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.VQS_MOS.getName())) {
            return getVqsMosModelPath();
        }
        return "";
    }

    private boolean shouldNotifyListener() {
        // True only for a current model that downloads in a meeting and shows a confirm dialog.
        return curDownloadingModel != null && curDownloadingModel.isDownloadInMeeting() && curDownloadingModel.isShowConfirm();
    }

    private boolean isBreakpointDownload(DynamicModelInfo dynamicModelInfo) {
        // -1 is the default when no downloading version is stored, meaning no partial file should
        // be trusted.
        int version = PreferenceUtils.read("mjet_preferences",
                dynamicModelInfo.getModelName() + DOWNLOADING_MODEL_VERSION_KEY, -1, Utils.getApp());
        if (version == -1) {
            HCLog.i(TAG, dynamicModelInfo.getModelName() + " model downloading version is empty");
            return false;
        }
        return dynamicModelInfo.getModelVersion() == version;
    }

    /**
     * With cancel set, confirm-dialog models no longer count, so the worker continues only for
     * in-meeting models without a dialog; otherwise any in-meeting model keeps it going, e.g. one
     * in-meeting confirm model with cancel set gives true.
     */
    private boolean isFinish() {
        HCLog.i(TAG, "check finish isCancel:" + isCancel.get() + " list: " + dynamicModelInfos);
        if (isCancel.get()) {
            for (DynamicModelInfo modelInfo : dynamicModelInfos) {
                if (!modelInfo.isShowConfirm()) {
                    if (modelInfo.isDownloadInMeeting()) {
                        return false;
                    }
                }
            }
        } else {
            for (DynamicModelInfo modelInfo : dynamicModelInfos) {
                if (modelInfo.isDownloadInMeeting()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when no queued model both downloads in a meeting and shows a confirm dialog, so the
     * dialog's work is done.
     */
    private boolean isDialogResourceFinish() {
        HCLog.i(TAG, "isDialogResourceFinish " + dynamicModelInfos.toString());
        for (DynamicModelInfo modelInfo : dynamicModelInfos) {
            if (modelInfo.isDownloadInMeeting() && modelInfo.isShowConfirm()) {
                return false;
            }
        }
        return true;
    }

    private boolean isModelExist(DynamicModelInfo dynamicModelInfo) {
        String path = getModelPath(dynamicModelInfo);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File[] files = file.listFiles();
        return files != null && files.length > 0;
    }

    /**
     * An equal version is not new; with no stored version (-1) any model counts as new.
     */
    private boolean isNewModel(DynamicModelInfo dynamicModelInfo) {
        int oldVersion = PreferenceUtils.read("mjet_preferences",
                dynamicModelInfo.getModelName() + DOWNLOADED_MODEL_VERSION_KEY, -1, Utils.getApp());
        if (oldVersion == -1) {
            HCLog.i(TAG, " Old version is empty, just download");
            return true;
        }
        return dynamicModelInfo.getModelVersion() > oldVersion;
    }

    /**
     * The temp file is renamed to the zip path and hashed; the hash is compared ignoring case.
     */
    private boolean processModelZip(DynamicModelInfo dynamicModelInfo, String tempPath) {
        String zipPath = FileUtil.getExternalFilesDir(Utils.getApp())
                + String.format(DOWNLOADED_MODEL_PATH, dynamicModelInfo.getModelName());
        File zipFile = new File(zipPath);
        new File(tempPath).renameTo(zipFile);
        String modelSHA256 = SHA256Utils.getSHA256(zipFile.getPath());
        // On a mismatch only the zip is deleted and the previously unpacked model is left
        // untouched.
        if (!dynamicModelInfo.getModelSHA256().equalsIgnoreCase(modelSHA256)) {
            HCLog.e(TAG, " verify " + dynamicModelInfo.getModelName() + " model sha256 failed! ");
            zipFile.delete();
            return false;
        }
        String modelPath = getModelPath(dynamicModelInfo);
        // The old model folder is cleared before unzipping, so a failed unzip leaves no usable
        // model in it.
        FileUtil.deleteFiles(new File(modelPath));
        try (FileInputStream fileInputStream = new FileInputStream(zipFile)) {
            HCLog.i(TAG, " unzip " + dynamicModelInfo.getModelName() + " model file ");
            ZipUtil.unZipFile(fileInputStream, modelPath);
        } catch (IOException e) {
            HCLog.e(TAG, " unzip failed ");
            FileUtil.deleteAllFiles(new File(modelPath));
            zipFile.delete();
            return false;
        }
        // On every outcome the zip is deleted; the unpacked folder is the only copy kept.
        zipFile.delete();
        return true;
    }

    private void saveDownloadedModelVersion(String key, int version) {
        // Keys are the model name plus a suffix, so each model keeps its own downloaded and
        // downloading versions.
        PreferenceUtils.save("mjet_preferences", key + DOWNLOADED_MODEL_VERSION_KEY, version, Utils.getApp());
    }

    private void saveDownloadingModelVersion(String key, int version) {
        PreferenceUtils.save("mjet_preferences", key + DOWNLOADING_MODEL_VERSION_KEY, version, Utils.getApp());
    }

    private void removeDownloadingModelVersion(String key) {
        PreferenceUtils.remove("mjet_preferences", key + DOWNLOADING_MODEL_VERSION_KEY, Utils.getApp());
    }

    /**
     * Virtual background models are not loaded here; super resolution gets its path directly,
     * without the capability check that init applies.
     */
    private void updateModel(DynamicModelInfo dynamicModelInfo) {
        if (dynamicModelInfo == null) {
            HCLog.i(TAG, "dynamicModelInfo is null");
            return;
        }
        if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.SUPER_RESOLUTION.getName())) {
            PrivateNativeSDK.getPrivateDeviceMgrApi().setSuperResolutionModelPath(getSuperResolutionModelPath());
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.AI_VAD.getName())) {
            updateHwAiVadModel();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.HOWLING_REDUCTION.getName())) {
            updateAiHowlingModel();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.AI_NOISE_REDUCTION.getName())) {
            updateAiNoiseReductionModel();
        } else if (dynamicModelInfo.getModelName().equals(USGDynamicModelEnum.VQS_MOS.getName())) {
            updateVqsMosModel();
        }
    }

    /**
     * 低端机不加载啸叫抑制模型
     */
    private void updateAiHowlingModel() {
        int deviceLevel = DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp());
        // A performance level of 0 or below skips loading the howling model.
        if (deviceLevel <= 0) {
            HCLog.i(TAG, "initAiHowlingModel low level");
            return;
        }
        String modelPath = getHowlingReductionModelPath();
        modelPath = modelPath + "howlingModel.bin";
        if (!FileUtil.isFileExist(modelPath)) {
            HCLog.e(TAG, "howlingModel.bin not exist");
            return;
        }

        AiModelParam aiModelParam = new AiModelParam();
        aiModelParam.setConfServerType(ConfServerType.MMR);
        aiModelParam.setAiModelType(AiModelType.HWM_AI_MODEL_TYPE_AUDIO_HC);
        aiModelParam.setLoadType(AiModelLoadType.HWM_AI_MODEL_LOAD_TYPE_LOAD);
        aiModelParam.setModelPath(modelPath);
        PrivateNativeSDK.getPrivateDeviceMgrApi().setAiModelParam(aiModelParam);
        HCLog.i(TAG, "initAiHowlingModel setAiModelParam done");
    }

    /**
     * The load result is ignored and native TNR is switched on even when AinrModel.bin is missing.
     */
    private void updateAiNoiseReductionModel() {
        int deviceLevel = DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp());
        if (deviceLevel <= 0) {
            HCLog.i(TAG, "Low level device not support NR, no need init NoiseReduction.");
            return;
        }
        loadAiNoiseReductionModel();
        PrivateNativeSDK.getPrivateDeviceMgrApi().setUpAudioTnr(true);
    }

    /**
     * Loaded only when HwAiVadModel.bin exists; no device level check applies.
     */
    private void updateHwAiVadModel() {
        String modelPath = getAiVadModelPath();
        modelPath = modelPath + "HwAiVadModel.bin";
        if (!FileUtil.isFileExist(modelPath)) {
            HCLog.e(TAG, "HwAiVadModel.bin not exist");
            return;
        }

        AiModelParam aiModelParam = new AiModelParam();
        aiModelParam.setConfServerType(ConfServerType.MMR);
        aiModelParam.setAiModelType(AiModelType.HWM_AI_MODEL_TYPE_AUDIO_VAD);
        aiModelParam.setLoadType(AiModelLoadType.HWM_AI_MODEL_LOAD_TYPE_LOAD);
        aiModelParam.setModelPath(modelPath);
        PrivateNativeSDK.getPrivateDeviceMgrApi().setAiModelParam(aiModelParam);
        HCLog.i(TAG, "updateHwAiVadModel setAiModelParam done");
    }

    /**
     * Loaded only when vqmmosModel.bin exists; no device level check applies.
     */
    private void updateVqsMosModel() {
        String modelPath = getVqsMosModelPath();
        modelPath = modelPath + "vqmmosModel.bin";
        if (!FileUtil.isFileExist(modelPath)) {
            HCLog.e(TAG, "vqmmosModel.bin not exist");
            return;
        }

        AiModelParam aiModelParam = new AiModelParam();
        aiModelParam.setConfServerType(ConfServerType.MMR);
        aiModelParam.setAiModelType(AiModelType.HWM_AI_MODEL_TYPE_AUDIO_MOS);
        aiModelParam.setLoadType(AiModelLoadType.HWM_AI_MODEL_LOAD_TYPE_LOAD);
        aiModelParam.setModelPath(modelPath);
        PrivateNativeSDK.getPrivateDeviceMgrApi().setAiModelParam(aiModelParam);
        HCLog.i(TAG, "updateVqsMosModel setAiModelParam done");
    }

    private void initSuperResolutionModel() {
        AICapability aiCapability = PrivateNativeSDK.getPrivateDeviceMgrApi().getAICapability();
        // The path is set only when a capability object is returned, it reports super-resolution
        // support and the model folder is not empty.
        if (aiCapability != null && aiCapability.getSupportSuperResolution() && isSuperResolutionModelExist()) {
            String path = getSuperResolutionModelPath();
            PrivateNativeSDK.getPrivateDeviceMgrApi().setSuperResolutionModelPath(path);
        } else {
            HCLog.e(TAG, "aiCapability is null or SupportSuperResolution is false or SuperResolutionModel is not exist ");
        }
    }
    /**
     * Joining a conference resumes the queue so in-meeting models can start; ending it clears the
     * cancel flag so confirm-dialog models may download again.
     */
    public ConfMgrNotifyCallback confMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfConnectedNotify(ConfConnectedInfo confInfo) {
            DynamicModelManager.this.resume();
        }

        @Override
        public void onConfEndedNotify(SDKERR reason, String errorDescription, ConfEndInfo endInfo) {
            // reset cancel flag when conf end
            isCancel.set(false);
        }
    };

    public NetworkChangeObserver networkChangeObserver = new NetworkChangeObserver() {
        @Override
        public void onNetworkConnected(NetworkType type) {
            // An unknown network type pauses; any other type calls resume, which still checks the
            // network itself.
            if (type == NetworkType.NETWORK_UNKNOWN) {
                DynamicModelManager.this.pause();
            } else {
                HCLog.i(TAG, " onNetworkConnected resume");
                DynamicModelManager.this.resume();
            }
        }

        @Override
        public void onNetworkDisconnected() {
            // Pausing aborts the current transfer at its next progress callback, keeping the
            // partial file for resumption.
            HCLog.i(TAG, " onNetworkDisconnected pause");
            DynamicModelManager.this.pause();
        }
    };
}
