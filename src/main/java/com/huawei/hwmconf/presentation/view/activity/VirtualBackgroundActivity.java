/*
 * Lets the user pick a virtual background for the local video preview and switch camera mirroring
 * while in a conference or call. setPresenter creates the presenter, which holds the background
 * list and the active background. initView binds the views, and initData builds the adapter from
 * that presenter and wires the mirror switch. On each resume the adapter selection is matched to
 * the presenter's current background, the saved mirror setting is applied, and the SDK's local
 * SurfaceView is attached after a delay; onPause detaches it. A custom image flows from
 * onShowPicture through the storage permission check and the system picker to onActivityResult,
 * which validates it, copies it on a worker thread and then adds and selects it on the main
 * thread. Button clicks pass through onClick, which wraps handleClick in a closure that UiHook
 * runs.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.OnCompoundButtonCheckChangeListener;
import com.huawei.hwmconf.presentation.adapter.VirtualBackgroundAdapter;
import com.huawei.hwmconf.presentation.eventbus.ImagePickerState;
import com.huawei.hwmconf.presentation.model.ImageCheckResult;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundItem;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundType;
import com.huawei.hwmconf.presentation.presenter.VirtualBackgroundPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.VideoMirrorUtil;
import com.huawei.hwmconf.presentation.util.VirtualBackgroundUtils;
import com.huawei.hwmconf.presentation.view.VirtualBackgroundView;
import com.huawei.hwmconf.presentation.view.component.CustomLayoutManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.SDKERR;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=virtualbg")
public class VirtualBackgroundActivity extends InMeetingBaseActivity implements
    View.OnClickListener, VirtualBackgroundAdapter.VirtualListener,
    VirtualBackgroundView {
    // onClick 的连接点，供 UiHook 点击切面使用
    public static JoinPoint.StaticPart onClickStaticPart;

    public static final String TAG;

    /**
     * Only results with this request code are handled in onActivityResult; every other result just
     * posts the closing ImagePickerState.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 11;

    /**
     * Passed to the permission framework; onGrant receives it as grantRequestCode but never
     * compares it.
     */
    private static final int REQUEST_CODE_READ_STORAGE_PERMISSIONS = 12;

    /**
     * Set in setPresenter; initData hands its current value to the adapter constructor, and most
     * other methods null-check it before use.
     */
    public VirtualBackgroundPresenter mVirtualBdPresenter;

    /**
     * Container for the SDK's local preview: filled by the delayed task in initViewToContain and
     * emptied in onPause.
     */
    public FrameLayout mLocalViewFL;

    public VirtualBackgroundAdapter mVirtualBdAdapter;

    public RecyclerView mVirtualBgRV;

    public ImageView mBackAndSaveImage;

    public Button mCompleteBtn;

    public Button mDeleteBtn;

    public Switch mMirrorSwitch;

    public RelativeLayout mMirrorContainer;

    public View mDivideLine;

    /**
     * True between onResume and onPause; the delayed task in initViewToContain reads it so the
     * preview is not attached if the screen was left within the delay.
     */
    public boolean isVisibleToUser;

    static {
        // The join point must exist before any onClick runs, because onClick passes
        // onClickStaticPart to Factory.makeJP.
        initJoinPoints();
        // Assigned after initJoinPoints, which does not read TAG.
        TAG = VirtualBackgroundActivity.class.getSimpleName();
    }

    /**
     * 创建 onClick 方法执行的连接点
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("VirtualBackgroundActivity.java", VirtualBackgroundActivity.class);
        // The static part describes execution of the public void onClick(View v) method of this
        // class; each click builds its own join point from it in onClick.
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.activity.VirtualBackgroundActivity",
                "android.view.View", "v", "", "void"), 206);
    }

    @Override
    public int bindLayout() {
        // Layout that must contain every view id looked up in initView.
        return R.layout.hwmconf_activity_virtual_background;
    }

    @Override
    public void destroy() {
        // The presenter can be null if setPresenter never ran, so it is released only when
        // present, and before the base class is torn down.
        if (mVirtualBdPresenter != null) {
            mVirtualBdPresenter.onDestroy();
        }
        super.destroy();
    }

    /**
     * 读取相册权限。拿到相册权限后，需要动态的进行读取和写入权限
     */
    public void getCustomPicture() {
        HCLog.i(TAG, "user click to Album.");
        // With the permission already held the album opens at once; otherwise the grant callback
        // opens it once the permission is present.
        if (permissionsGranted()) {
            goSystemAlbum();
        } else {
            requestPermission("STORAGE_PERMISSION", REQUEST_CODE_READ_STORAGE_PERMISSIONS);
        }
    }

    /**
     * 调用通用的权限申请框架申请权限，当前权限标识为：STORAGE_PERMISSION
     *
     * @param permissionType permissionType
     * @param requestCode    requestCode
     */
    private void requestPermission(final String permissionType, final int requestCode) {
        // Maps the abstract type STORAGE_PERMISSION to platform permission names; the array is
        // final so the grant callback can reuse it for the permanent-denial check.
        final String[] permissions = CLPermissionHelper.convertPermissionType2Perm(getApplicationContext(),
            permissionType);
        CLEasyPermission.with(getActivity()).addPermissions(permissions).setRequestCode(requestCode)
            .request(new CLPermissionRequestListener() {
                @Override
                public void onGrant(Map<String, CLGrantResult> grantResults, int grantRequestCode) {
                    // Re-checks the permission type instead of reading grantResults, so the album
                    // opens only if the permission is held now.
                    if (permissionsGranted()) {
                        goSystemAlbum();
                    } else if (CLPermissionHelper
                        .somePermissionPermanentlyDenied(getActivity(), Arrays.asList(permissions))) {
                        // Shown only when the system will no longer prompt; cancel has no
                        // listener, and confirm dismisses the dialog and opens the system
                        // app-details page. A denial that is not permanent does nothing further.
                        new BaseDialogBuilder(getActivity())
                            .setMessage(String.format(
                                Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_launcher_permission_rationale),
                                Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_launcher_permission_storage)))
                            .setMessageSize(14).setCancelable(false).setCanceledOnTouchOutside(false)
                            .addAction(Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text),
                                com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg, null)
                            .addAction(Utils.getResContext()
                                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm),
                                com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg, (dialog, button, which) -> {
                                    dialog.dismiss();
                                    DeviceUtil.showInstalledAppDetails(getActivity(), "com.huawei.CloudLink");
                                })
                            .show();
                    }
                }

                @Override
                public void onCancel(String permission) {
                    // A cancelled request only logs; the album is not opened.
                    HCLog.e(TAG, "request Permission onCancel :" + permission);
                }
            });
    }

    /**
     * 判断读权限是否打开
     *
     * @return true or false
     */
    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(getActivity(), "STORAGE_PERMISSION");
    }

    /**
     * 进入系统相册
     */
    public void goSystemAlbum() {
        // Tells subscribers the picker is opening; onActivityResult posts ImagePickerState(false)
        // when any result returns.
        EventBus.getDefault().post(new ImagePickerState(true));
        // ACTION_PICK on the external image collection, limited to image MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // The picked image comes back in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO; if
            // no app handles the intent, the error is only logged.
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
        } catch (ActivityNotFoundException e) {
            HCLog.e(TAG, "Activity Not Found:" + e);
        }
    }

    @Override
    public void initData() {
        // The activity is passed as the adapter's listener, so taps on items reach
        // setVirtualBackground and onShowPicture.
        mVirtualBdAdapter = new VirtualBackgroundAdapter(mVirtualBdPresenter, this);
        if (mVirtualBgRV != null) {
            mVirtualBgRV.setAdapter(mVirtualBdAdapter);
        }
        if (mMirrorSwitch != null) {
            mMirrorSwitch.setOnCheckedChangeListener(new OnCompoundButtonCheckChangeListener() {
                @Override
                public void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null == buttonView) {
                        return;
                    }

                    // The mirror is applied through the SDK first; the choice is saved to
                    // preferences only when that call returns SDKERR_SUCCESS.
                    SDKERR sdkerr = VideoMirrorUtil.controlCameraMirrorType(isChecked);

                    if (sdkerr == SDKERR.SDKERR_SUCCESS) {
                        PreferenceUtils.save("mjet_preferences", "ENABLE_OR_DISABLE_MIRROR", isChecked,
                            VirtualBackgroundActivity.this);
                    } else {
                        // On failure the switch is set back to the state it had before the toggle.
                        mMirrorSwitch.setChecked(!isChecked);
                    }
                    // Tracked on every toggle, whether or not the SDK call succeeded.
                    videoMirrorTrack(isChecked);
                }
            });
        }
    }

    @Override
    public void initView() {

        mLocalViewFL = findViewById(R.id.hwmconf_virtual_video_local_view);
        mBackAndSaveImage = findViewById(R.id.hwmconf_virtual_back);
        mVirtualBgRV = findViewById(R.id.hwmconf_virtual_recycle_view);
        mMirrorSwitch = findViewById(R.id.hwmconf_virtual_mirror_switch);
        mMirrorContainer = findViewById(R.id.hwmconf_virtual_mirror_container);
        mDivideLine = findViewById(R.id.hwmconf_divide_line);
        // The mirror row and its divider are shown only while the front camera is in use; with any
        // other position both are GONE.
        if (NativeSDK.getDeviceMgrApi()
            .getUsingCameraPosition() == CameraPosition.CAMERA_POSITION_FRONT) {
            mMirrorContainer.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mMirrorContainer.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
        mDeleteBtn = findViewById(R.id.hwmconf_virtual_delete);
        mCompleteBtn = findViewById(R.id.hwmconf_virtual_complete);
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(getActivity());
        // Horizontal scrolling strip of background thumbnails.
        customLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (mVirtualBgRV != null) {
            mVirtualBgRV.setLayoutManager(customLayoutManager);
            mVirtualBgRV.setHasFixedSize(true);
            // 暂时允许20张绘制缓存
            mVirtualBgRV.setItemViewCacheSize(20);
        }
        // All three buttons route to onClick and from there to handleClick.
        mBackAndSaveImage.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    private void videoMirrorTrack(boolean videoMirror) {
        try {
            JSONObject param = new JSONObject();
            // Tracking encodes the switch state as 1 for on and 0 for off.
            int status = videoMirror ? 1 : 0;
            param.put("status", status);
            Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "VideoMirrorSwitch", param);
        } catch (JSONException e) {
            HCLog.e(TAG, "[video mirror track failed]: " + e);
        }
    }

    @Override
    public void isShowDeleteButton(boolean isShow) {
        // Posted to the UI thread because this is a view callback that may be invoked off it;
        // INVISIBLE keeps the button's layout space.
        runOnUiThread(() -> {
            mDeleteBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posted before any checks, so it also fires for cancelled picks and other request codes.
        EventBus.getDefault().post(new ImagePickerState(false));
        String imagePath = null;
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            // Tries to resolve a file path from the DATA column; the path stays null if the cursor
            // is null, empty or lacks the column, and the uri is still used for validation and
            // copying.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    HCLog.e(TAG, "onActivityResult, cursor is available.");
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex != -1) {
                        imagePath = cursor.getString(columnIndex);
                    }
                }
                // Closed whenever the query returned a cursor, whether or not a row was read.
                cursor.close();
            }
            String finalImagePath = imagePath;
            // Validation gets both the resolved path (possibly null) and the uri; the result
            // decides between adding the image and showing an error.
            ImageCheckResult result = VirtualBackgroundUtils.validateImage(this, finalImagePath, uri);
            if (result == ImageCheckResult.RESULT_OK) {
                // The copy runs on a worker thread; the target is a random UUID name under
                // virtualBackground in the app's external files directory, for example
                // virtualBackground/<uuid>.jpg, so picking the same image twice yields two
                // separate files.
                Foundation.getThreadHandle().start(() -> {
                    String newImageName = UUID.randomUUID().toString();
                    String newImagePath = FileUtil.getExternalFilesDir(Utils.getApp()) +
                        "/virtualBackground/" + newImageName + ".jpg";
                    final boolean copied = FileUtil.copyFile(this, uri, newImagePath);
                    // Presenter and adapter updates return to the main thread; if the copy failed
                    // and no path was resolved, nothing is added and only an error is logged.
                    HwmContext.getInstance().runOnMainThread(() -> {
                        if (copied) {
                            addVirtualBackgroundItem(newImagePath);
                        } else if (!TextUtils.isEmpty(finalImagePath)) {
                            // copy失败，直接使用原path
                            addVirtualBackgroundItem(finalImagePath);
                        } else {
                            HCLog.e(TAG, "onActivityResult copy failed and image path is empty");
                        }
                    });
                });
            } else {
                if (mVirtualBdPresenter != null) {
                    // A deleted-image result resets the active background and moves the highlight
                    // to the index of the item the presenter returns.
                    if (result == ImageCheckResult.RESULT_IMAGE_DELETED) {
                        VirtualBackgroundItem deledItem = mVirtualBdPresenter.resetVirtualBackground();
                        mVirtualBdAdapter.setClickIndex(mVirtualBdPresenter.getIndex(deledItem));
                    }
                }
                // The description is tracked even when empty, but the toast is shown only for a
                // non-empty description.
                String description = VirtualBackgroundUtils.getDescriptionFromResult(result);
                addVrbkFailedTrack(description);
                if (TextUtils.isEmpty(description)) {
                    HCLog.e(TAG, "onActivityResult des is null !");
                    return;
                }
                showMassage(description);
                HCLog.e(TAG, "onActivityResult image is invalid !");
            }

        }
    }

    private void addVirtualBackgroundItem(String itemPath) {
        HCLog.i(TAG, "addVirtualBackgroundItem " + itemPath);
        List<VirtualBackgroundItem> backgroundItemList = new ArrayList<>();
        // New custom item with an empty name and the given file path.
        VirtualBackgroundItem addItem = new VirtualBackgroundItem(VirtualBackgroundType.BACKGROUND_CUSTOMIZE.getType(),
            "", itemPath, -1);
        if (mVirtualBdPresenter != null) {
            // addItem returns the updated list; with no presenter the list stays empty, so the
            // adapter is neither re-selected nor refreshed.
            backgroundItemList = mVirtualBdPresenter.addItem(addItem);
            mVirtualBdPresenter.setVirtualBackground(addItem);
        }
        if (backgroundItemList != null && !backgroundItemList.isEmpty()) {
            // The index is looked up after the add, so the highlight follows wherever the
            // presenter placed the new item.
            int index = mVirtualBdPresenter.getIndex(addItem);
            mVirtualBdAdapter.setClickIndex(index);
            updateVirtualBackgroundItems(backgroundItemList);
            // Success tracking sends a string such as "index: 3, type: " followed by the custom
            // type value.
            addVrbkSuccessTrack("index: " + index + ", type: " + VirtualBackgroundType.BACKGROUND_CUSTOMIZE.getType());
        }
    }

    private void addVrbkTrack() {
        // Tracks the tap on the add entry with no parameters; the failure and success methods
        // reuse the same AddVrbk event and differ only in their parameters.
        Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "AddVrbk", null);
    }

    private void changeVrbkTrack(String param) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The vrbk_id value is the "name: ... ,type: ..." string built in
            // setVirtualBackground.
            jsonObject.put("vrbk_id", param);
            Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "Change VRBK", jsonObject);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addVrbkFailed track failed]: " + e);
        }

    }

    /**
     * 添加虚拟背景失败埋点
     * @param description
     */
    private void addVrbkFailedTrack(String description) {
        try {
            JSONObject param = new JSONObject();
            // The status value is the validation description, which may be empty.
            param.put("status", description);
            Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "AddVrbk", param);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addVrbkFailed track failed]: " + e);
        }
    }

    /**
     * 添加虚拟背景成功埋点
     * @param param
     */
    private void addVrbkSuccessTrack(String param) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The vrbk_id value is the "index: ..., type: ..." string built in
            // addVirtualBackgroundItem.
            jsonObject.put("vrbk_id", param);
            Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "AddVrbk", jsonObject);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addVrbkSuccess track failed]: " + e);
        }
    }

    private void delVrbkTrack() {
        Foundation.getUTHandle().addUTUiUserClick("VirtualBackground", "DelVrbk", null);
    }

    private void showMassage(String msg) {
        // Posted to the global handler with the application context, so this can be called from
        // any thread and does not depend on the activity.
        ConfMsgHandler.getInstance().getGlobalHandler()
            .post(() -> ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(msg)
                .setmDuration(10000)
                .showToast());
    }

    @Override
    public void onBackPressed() {
        // The screen finishes first; if a conference or call is still active, InMeetingActivity is
        // brought back with ACTION_RETURN_TO_CONF in a new task.
        finish();
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            Intent intent = new Intent(this, InMeetingActivity.class);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // A fresh join point per click, with this activity as both this and target and the
            // clicked view as the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order must match what ClickClosure.run reads: index 0 the activity, 1 the view,
            // 2 the join point.
            Object[] state = {this, v, joinPoint};
            // 点击逻辑经 UiHook 切面包装后执行
            hook.aroundJoinClickPoint(new VirtualBackgroundActivity$ClickClosure(state).linkClosureAndJoinPoint(69648));
            // Click tracking is recorded after the hook returns.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // Any Throwable from the hook, checked or not, is rethrown unchanged; rethrow never
            // returns, and the throw keyword only lets the method end without a return value.
            throw rethrow(thrown);
        }
    }

    /**
     * 点击事件的实际处理逻辑，由 UiHook 切面回调
     */
    public static final void handleClick(VirtualBackgroundActivity activity, View v, JoinPoint joinPoint) {
        // Static, so every member is reached through the activity argument; the back and complete
        // buttons behave the same.
        if (v.getId() == R.id.hwmconf_virtual_back) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.hwmconf_virtual_complete) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.hwmconf_virtual_delete) {
            // The confirm dialog names the adapter's chosen delete item; confirming removes it,
            // dismisses the dialog and tracks the deletion.
            if (activity.mVirtualBdAdapter == null) {
                return;
            }
            activity.showBaseDialog(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_virtual_del_virtual_bg,
                    activity.mVirtualBdAdapter.getChooseDeleteItem().getName()),
                Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, button, index) -> {
                    activity.removeVirtualBackgroundItem();
                    dialog.dismiss();
                    activity.delVrbkTrack();
                });
        }
    }

    @Override
    public boolean isRegisterOrientationChangedListener() {
        // Registers this screen for orientation-change callbacks.
        return true;
    }

    private void removeVirtualBackgroundItem() {
        List<VirtualBackgroundItem> backgroundItemList = new ArrayList<>();
        if (mVirtualBdAdapter != null && mVirtualBdPresenter != null) {
            // After removal, if at least two backgrounds remain, the one at index 1 becomes active
            // and highlighted and the delete button is hidden; for example removing C from [A, B,
            // C] leaves [A, B] and applies B.
            backgroundItemList = mVirtualBdPresenter.removeItem(mVirtualBdAdapter.getChooseDeleteItem());
            if (mVirtualBdPresenter.getBackgrounds() != null && mVirtualBdPresenter.getBackgrounds().size() > 1) {
                mVirtualBdPresenter.setVirtualBackground(mVirtualBdPresenter.getBackgrounds().get(1));
            }
        }
        // With one or no items left, the adapter is not refreshed.
        if (backgroundItemList != null && backgroundItemList.size() > 1) {
            mVirtualBdAdapter.setClickIndex(1);
            isShowDeleteButton(false);
            updateVirtualBackgroundItems(backgroundItemList);
        }
    }

    @Override
    public void setPresenter() {
        // The presenter receives this activity as its view.
        mVirtualBdPresenter = new VirtualBackgroundPresenter(this);
    }

    @Override
    public void setVirtualBackground(int index) {
        HCLog.i(TAG, "on user click setVirtualBackground, index :" + index);
        if (mVirtualBdPresenter != null && mVirtualBdPresenter.getBackgrounds() != null) {
            // The item is taken from the list before checkBackgrounds runs, and checkBackgrounds
            // supplies the list that the adapter is refreshed with.
            VirtualBackgroundItem item = mVirtualBdPresenter.getBackgrounds().get(index);
            List<VirtualBackgroundItem> updateItems = mVirtualBdPresenter.checkBackgrounds();
            // 将当前点击的背景置为当前背景
            if (mVirtualBdPresenter.checkImage(item)) {
                mVirtualBdPresenter.setVirtualBackground(item);
            } else {
                mVirtualBdAdapter.setClickIndex(1);
                isShowDeleteButton(false);
                mVirtualBdPresenter.resetVirtualBackground();
                String description = VirtualBackgroundUtils.getDescriptionFromResult(ImageCheckResult.RESULT_IMAGE_DELETED);
                if (TextUtils.isEmpty(description)) {
                    return;
                }
                showMassage(description);
            }
            // Reached for a valid image or a fallback with a shown message; the change is tracked
            // with the tapped item's name and type.
            updateVirtualBackgroundItems(updateItems);
            changeVrbkTrack("name: " + item.getName() + " ,type: " + item.getType());
        }
    }

    @Override
    public void onShowPicture() {
        // A tap on the add-picture entry is tracked first and then starts the permission and
        // picker flow.
        addVrbkTrack();
        getCustomPicture();
    }

    private void updateVirtualBackgroundItems(List<VirtualBackgroundItem> backgroundItemList) {
        // Logs the whole list as JSON, then refreshes the adapter on the UI thread only when both
        // adapter and presenter exist.
        HCLog.i(TAG, "updateVirtualBackgroundItems. items = " + new Gson().toJson(backgroundItemList));
        if (mVirtualBdAdapter == null || mVirtualBdPresenter == null) {
            return;
        }
        runOnUiThread(() -> {
            mVirtualBdAdapter.updateVirtualBackgroundItems(backgroundItemList);
        });
    }

    @Override
    public void onPause() {
        // Cleared before the preview is removed, so a pending delayed attach from
        // initViewToContain skips.
        isVisibleToUser = false;
        if (mLocalViewFL != null) {
            // Detaches the SDK preview view; onResume adds it again.
            mLocalViewFL.removeAllViews();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        if (mVirtualBdPresenter != null) {
            // With a current background, an invalid one is treated as null: the highlight moves to
            // index 1 and the background is reset; a valid one is highlighted at its index and
            // applied again. checkBackgrounds runs first so getIndex and getBackgrounds see the
            // checked list.
            VirtualBackgroundItem virtualBackgroundItem = mVirtualBdPresenter.getVirtualStatus();
            if (virtualBackgroundItem != null) {
                // 判断当前虚拟背景是否有效
                boolean isValid = mVirtualBdPresenter.checkImage(virtualBackgroundItem);
                mVirtualBdPresenter.checkBackgrounds();
                virtualBackgroundItem = !isValid ? null : virtualBackgroundItem;

                mVirtualBdAdapter.setClickIndex(virtualBackgroundItem == null ? 1
                    : mVirtualBdPresenter.getIndex(virtualBackgroundItem));

                updateVirtualBackgroundItems(mVirtualBdPresenter.getBackgrounds());
                if (virtualBackgroundItem != null) {
                    mVirtualBdPresenter.setVirtualBackground(virtualBackgroundItem);
                } else {
                    mVirtualBdPresenter.resetVirtualBackground();
                }
            } else {
                mVirtualBdPresenter.checkBackgrounds();
                // With no current background the first entry, index 0, is highlighted.
                mVirtualBdAdapter.setClickIndex(0);
                updateVirtualBackgroundItems(mVirtualBdPresenter.getBackgrounds());
                HCLog.i(TAG, "VirtualBdPresenter getVirtualStatus() is null");
            }
            // Defaults to mirror on when nothing was saved; the value is applied to the camera and
            // the switch is synced on every resume.
            boolean isOpenCameraMirror = PreferenceUtils.read("mjet_preferences",
                    "ENABLE_OR_DISABLE_MIRROR", true, this);
            VideoMirrorUtil.controlCameraMirrorType(isOpenCameraMirror);
            if (mMirrorSwitch != null) {
                mMirrorSwitch.setChecked(isOpenCameraMirror);
            }
        }
        // Runs even when there is no presenter, so the preview is still attached.
        initViewToContain();
    }

    private void initViewToContain() {
        // Delayed by 500 on the main thread; the visibility check skips the attach if onPause ran
        // in the meantime.
        HwmContext.getInstance().runOnMainThread(() -> {
            if (!isVisibleToUser) {
                HCLog.i(TAG, "initViewToContain not visible");
                return;
            }
            // The SDK's local preview; when it returns null the container stays empty.
            SurfaceView localView = NativeSDK.getRenderApi().getLocalView();
            if (localView != null) {
                LayoutUtil.addViewToContain(localView, mLocalViewFL);
            }
        }, 500);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave the method without being declared
        // or wrapped; the method never returns normally.
        throw (T) thrown;
    }
}
