/*
 * Shows the signed-in user's profile (avatar, user name, display name and phone) and lets the user
 * change the avatar or the name, or sign out. Display values come from those stored through the
 * User singleton in onStart. They come from the member-info endpoint instead when all stored
 * values are empty, or after a name edit returns result code 9. An avatar change runs from picker
 * result 110 through the uploading dialog, a storage-permission check, decoding the picked file
 * and a base64 upload, and ends with a profile reload on success. The fields isUploading,
 * picturePath, bitmap and uploadingDialog carry that upload across the asynchronous steps, and
 * deleteFileAndDismiss closes each handled upload response.
 */
package com.zalvodex.guorentong.myapplication.mine;

import app.callback.ResponseHandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import app.util.PermissionDialogs;
import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.ResponseParser;
import app.util.LogUtils2;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.permission.PermissionHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the four views wired in initView, dispatching on the view
 * id in onClick.
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    //参数定义

    public Context context;

    //登录
    public RelativeLayout topRelativeLogin;

    //返回
    @BindView(R.id.title_back)
    public View back_View;

    //图像layout
    @BindView(R.id.image_click_layout)
    public View imageClickLayout;

    //姓名layout
    @BindView(R.id.name_click_layout)
    public View nameClickLayout;

    @BindView(R.id.signout_login)
    public Button signout_loginButton;


    //log
    private static final String TAG = "PersonalInformationActivity";

    @BindView(R.id.mine_pic)
    public CircleImageView circleImageView;

    @BindView(R.id.username_value)
    public TextView userNameTextView;

    @BindView(R.id.name_textview_value)
    public TextView nameTextView;

    @BindView(R.id.telephone_textview_value)
    public TextView telephoneTextView;

    /**
     * Created in checkStoragePermission on API 23 and later and used by requestStoragePermission,
     * so that method must not run before the check.
     */
    public PermissionHelper permissionRequester;
    /**
     * True from a picker result until the upload response is handled or permission is refused;
     * while it is set, a click on the avatar row only shows a toast.
     */
    public boolean isUploading = false;
    /**
     * Decoded picked image; it stays null when the file cannot be decoded, and the upload is then
     * sent without image data.
     */
    public Bitmap bitmap = null;
    /**
     * File path returned by the picker under the extra "path"; the file there is deleted once the
     * upload response is handled.
     */
    public String picturePath = "";
    /**
     * Set by showUploadingDialog before any later upload step runs; the response handlers and the
     * delayed dismiss rely on that order.
     */
    public ImageUploadingDialogFragment uploadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.personalinformation_layout;
    }

    /**
     * context is assigned before initView because initView passes it to getStatusBarHeight.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    /**
     * Runs on every return to the screen, so values stored since the last visit are shown again.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadLocalUserInfo();
    }

    /**
     * Pushes the top bar below the status bar by setting its top margin to the status bar height.
     * Shows the default head drawable until a stored or fetched avatar replaces it, and routes
     * four views' clicks to onClick.
     */
    private void initView() {
        //默认margin top设置
        topRelativeLogin = (RelativeLayout) findViewById(R.id.top_relative_login);
        RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) topRelativeLogin.getLayoutParams();
        layoutParamsTop.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        topRelativeLogin.setLayoutParams(layoutParamsTop);

        ImageLoader.getInstance().loadDrawable(PersonalInformationActivity.this, R.drawable.wechat_default_head, circleImageView);
        back_View.setOnClickListener(this);
        signout_loginButton.setOnClickListener(this);
        imageClickLayout.setOnClickListener(this);
        nameClickLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that arrives too soon after the previous one does nothing, but it is still
        // reported to the tracking helper, as the normal path does at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {

            case R.id.image_click_layout: {
                // A second pick while an upload is pending is refused with a toast, so picturePath
                // and bitmap are not overwritten mid-upload.
                if (isUploading) {
                    CommonUtils.showToast(PersonalInformationActivity.this, getString(R.string.mine_file_uploading));
                    break;
                }
                Intent intent = new Intent(PersonalInformationActivity.this,
                        SelectPhotoActivity.class);

                // Request code 1 is not checked on return; onActivityResult acts on the result
                // code 110 instead.
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.name_click_layout:
                // The editor receives the name currently displayed under "updateName"; on return,
                // result code 9 triggers a server reload.
                Intent intent = new Intent(context, UpdateNameActivity.class);
                intent.putExtra("updateName", nameTextView.getText().toString());
                startActivityForResult(intent, 9);
                break;

            case R.id.signout_login: {
                // Signs out locally through the User singleton with the argument -1; no request is
                // sent from this branch.
                User.getInstance().signOutPerson(PersonalInformationActivity.this, -1);
                break;
            }
            case R.id.title_back:
                finish();
                break;
            default:
                break;

        }


        // Every click that passed the guard is reported here after the switch, whatever branch it
        // took.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Branches on the result code alone, so the request code does not matter. Code 110 starts an
     * avatar upload from the "path" extra and 9 reloads the profile from the server. Any other
     * code, such as a cancelled picker, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 110) {
            // The flag and dialog are set before the permission check, so the avatar row stays
            // locked and progress shows while a permission dialog is open.
            isUploading = true;
            showUploadingDialog();
            // A 110 result must carry an Intent holding the path, because data is dereferenced
            // here.
            picturePath = data.getStringExtra("path");
            checkStoragePermission();
        } else if (resultCode == 9) {
            loadUserInfo();
        }
    }

    /**
     * Falls back to the network only when all four stored values are empty; if any one is present,
     * the stored values are shown as they are. For example, a stored name "abc" with an empty
     * nickname shows "abc" in both the user name and the display name views.
     */
    private void loadLocalUserInfo() {
        User user = User.getInstance();
        String logoImage = user.getLogoImage(context);
        String name = user.getName(context);
        String nickName = user.getNickName(context);
        String mobile = user.getMobile(context);
        if (TextUtils.isEmpty(logoImage) && TextUtils.isEmpty(name) && TextUtils.isEmpty(nickName) && TextUtils.isEmpty(mobile)) {
            loadUserInfo();
        } else {
            ImageLoader.getInstance().loadImageFromStorage(PersonalInformationActivity.this, logoImage, circleImageView, 4);
            userNameTextView.setText(name);
            if (!TextUtils.isEmpty(nickName)) {
                nameTextView.setText(nickName);
            } else
                nameTextView.setText(name);
            // The phone number appears only when the stored mobile state equals "0"; otherwise the
            // view keeps whatever text it had.
            if (CommonUtils.isEqual("0", user.getMobileState(context))) {
                telephoneTextView.setText(mobile);
            }


        }
    }

    /**
     * Fetches member info with the stored token in the u-token header, then updates the views, the
     * User singleton and the stored copy from the response. A failure only logs, so the screen
     * keeps its current values.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().memInfoUrl(context), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // The try keeps a problem building the log text, such as a null body, inside
                    // this callback.
                    LogUtils2.e("remoteAttestState", "onFailure---" + new String(responseBody));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the screen has closed; returning here leaves the
                // views of a finished activity untouched and skips the store as well.
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String data = new String(responseBody);
                    MemInfoResponseBean userDetailResponse = JsonUtils.fromJson(data, MemInfoResponseBean.class);
                    if (userDetailResponse != null) {
                        MemInfoResponseData userDetailsResponseData = userDetailResponse.getData();
                        if (userDetailsResponseData != null) {
                            MemInfoVo userDetailVo = userDetailsResponseData.getMemInfoVo();
                            // If memInfoVo is null, the exception from this read lands in the
                            // catch below and nothing is updated.
                            String logoImage = userDetailVo.getLogoImage();
                            String name = userDetailVo.getName();
                            String nickName = userDetailVo.getNickname();
                            String realName = userDetailVo.getRealName();
                            String mobile = userDetailVo.getMobile();
                            // Views change only for non-empty values, so an empty field in the
                            // response leaves the earlier text. The display name is the exception:
                            // it falls back to name even when name is empty.
                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImageFromStorage(PersonalInformationActivity.this, logoImage, circleImageView, 3);
                            }

                            if (!TextUtils.isEmpty(name)) {
                                userNameTextView.setText(name);
                            }
                            if (!TextUtils.isEmpty(nickName)) {
                                nameTextView.setText(nickName);
                            } else
                                nameTextView.setText(name);
                            if (!TextUtils.isEmpty(mobile)) {
                                telephoneTextView.setText(mobile);
                            }
                            // The event with code 7 carries the singleton itself, updated just
                            // above, and storeUserDetail then saves the same five values through
                            // it.
                            User user = User.getInstance();
                            user.setId(userDetailVo.getId());
                            user.setLogoImage(logoImage);
                            user.setMobile(mobile);
                            user.setName(name);
                            user.setRealName(userDetailVo.getRealName());
                            user.setNickName(nickName);
                            EventBusUtils.postEvent(new EventMessage<User>(7, user));
                            User.getInstance().storeUserDetail(context, logoImage, name, nickName, realName, mobile);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkStoragePermission() {
        // On API 23 and later, storage access needs runtime grants; on older versions it is
        // granted at install, so decoding starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionRequester = new PermissionHelper(this);
            boolean hasReadPermission = permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean hasWritePermission = permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When both permissions are already granted, requestStoragePermission is still called
            // and the upload continues from its result. Otherwise an explanation dialog comes
            // first, and only its positive button continues.
            if (hasReadPermission && hasWritePermission) {
                requestStoragePermission();
            } else {
                PermissionDialogs.showPermissionDialog(PersonalInformationActivity.this, getString(R.string.storage_permission_description),
                        getString(R.string.storage_permissions_description), new PermissionDialogs.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                requestStoragePermission();
                            }
                        });
            }
        } else {
            decodeAndUpload();
        }
    }

    private void decodeAndUpload() {
        // decodeFile returns null when the path cannot be decoded; uploadAvatar then posts without
        // the base64String parameter.
        bitmap = BitmapFactory.decodeFile(picturePath, null);
        uploadAvatar();
    }

    private void showUploadingDialog() {
        // Looks up an existing dialog by tag first, for example one restored after a configuration
        // change, so a second copy is not created; the isAdded check keeps show from running twice
        // on the same instance.
        uploadingDialog = (ImageUploadingDialogFragment) getSupportFragmentManager().findFragmentByTag(ImageUploadingDialogFragment.TAG);
        if (uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading);
        }
        if (!uploadingDialog.isAdded()) {
            uploadingDialog.show(getSupportFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    /**
     * Posts the image as a base64 PNG string with the u-token header. On success the profile is
     * reloaded to fetch the new avatar. For each response handled while the screen is open,
     * isUploading is cleared and deleteFileAndDismiss removes the picked file and closes the
     * dialog.
     */
    private void uploadAvatar() {
        RequestParams params = new RequestParams();
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 is ignored; the bytes encode the
                // decoded pixels, not the original file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns the
                // written bytes afterwards.
                baos.close();
                byte[] bytes = baos.toByteArray();
                // Base64.DEFAULT breaks the output into lines, so the parameter contains newline
                // characters.
                String base64String = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
                params.add("base64String", base64String);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.post(ApiUrls.getInstance().updateHeadImageUrl(context), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A response that arrives after the screen closes is dropped here, leaving
                // isUploading and the dialog as they were.
                if (isFinishing() || isDestroyed())
                    return;
                isUploading = false;
                // The dialog shows the error's message text, then the file is deleted and the
                // dialog is closed after the delay.
                uploadingDialog.hideProgressWithText(error.getMessage());
                deleteFileAndDismiss(picturePath);
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String response = new String(responseBody);
                    // An empty body shows no failure text, but it still falls through to deleting
                    // the file and dismissing the dialog.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        // When "success" is true, the profile is reloaded to show the new avatar.
                        // When the field is false or missing, the failure text is shown.
                        if (!jsonObject.isNull("success")) {
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The reload updates the avatar and the stored values, and runs
                                // alongside the dismiss scheduled just below.
                                loadUserInfo();
                            } else {
                                uploadingDialog.hideProgressWithMessage(R.string.mine_pic_fail);
                            }
                        } else {
                            uploadingDialog.hideProgressWithMessage(R.string.mine_pic_fail);
                        }
                    }
                    deleteFileAndDismiss(picturePath);
                    isUploading = false;
                } catch (Exception e) {
                    // A body that is not valid JSON ends here and is shown as a failed upload.
                    e.printStackTrace();
                    isUploading = false;
                    uploadingDialog.hideProgressWithMessage(R.string.mine_pic_fail);
                    deleteFileAndDismiss(picturePath);
                }
            }
        });
    }

    /**
     * Deletes the file at filePath when the path is non-empty and the file exists. After 800 ms it
     * dismisses the upload dialog and resets the dialog's text to the uploading message. A result
     * text therefore stays visible for that time, and the next show starts from the progress text.
     */
    public void deleteFileAndDismiss(String filePath) {
        File tmpFile = null;
        if (!TextUtils.isEmpty(filePath))
            tmpFile = new File(filePath);
        if (tmpFile != null && tmpFile.exists()) {
            tmpFile.delete();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadingDialog.dismiss();
                uploadingDialog.showProgressWithMessage(R.string.mine_pic_uploading);
            }
        }, 800);
    }


    /**
     * Relies on permissionRequester having been set by checkStoragePermission. A true result
     * continues the upload. A false result clears isUploading, closes the dialog and asks the user
     * to enable the permission in the system settings.
     */
    private void requestStoragePermission() {
        permissionRequester.request(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) throws Throwable {
                                   if (aBoolean) {
                                       decodeAndUpload();
                                   } else {
                                       isUploading = false;
                                       uploadingDialog.dismiss();
                                       CommonUtils.showToast(PersonalInformationActivity.this, getResources().getString(R.string.system_setting_open_permission));

                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // An error from the permission request is only logged.
                                LogUtils2.e("PreviewClockInDialogFragment", "accept: " + throwable.getMessage());
                            }
                        });
    }


    /**
     * Handles request code 111 by checking only the first grant result: a grant continues with
     * decodeAndUpload, and anything else shows a toast. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        //grantResults是一个数组，里面存放了所有权限的处理结果，如果是{0,0,0}就说明全部授权允许
        if (requestCode == 111) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                decodeAndUpload();
            } else {
                CommonUtils.showToast(PersonalInformationActivity.this, getResources().getString(R.string.request_sdcard));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 登出登录
     */
    private void requestSignOut() {
        // Calls the sign-out endpoint with the user's token and signs out locally only when the
        // body parses as JSON with success true. A failure, an empty body or a false success
        // leaves the user signed in.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().signOutPersonUrl(context), null, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String data = new String(responseBody);
                    if (!"".equals(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (!jsonObject.isNull("success")) {
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                User.getInstance().signOutPerson(PersonalInformationActivity.this, -1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888, so a 200 by 200 image
     * takes 80,000 bytes instead of 160,000. The common default drawable covers an empty URI and a
     * failed load, and results are cached in memory and on disk.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Same as buildDisplayOptions, plus the default drawable shown as a stub while the image
     * loads.
     */
    private DisplayImageOptions buildDisplayOptionsWithStub() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.bg_default_common)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Fetches person detail from a separate endpoint and parses it with ResponseParser.parseUser.
     * Unlike loadUserInfo, each view here, the display name included, changes only for a non-empty
     * value. The parsed object rather than the singleton is posted, and four values without the
     * real name are stored through that object.
     */
    private void loadUserDetail() {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().personDetailUrl(context), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    String data = new String(responseBody);
                    // Logs the body, or the exception message when building the body text fails.
                    LogUtils2.e(TAG, "onFailure-----" + data);
                } catch (Exception e) {
                    LogUtils2.e(TAG, "onFailure-----" + e.getMessage());
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String data = new String(responseBody);
                    if (!TextUtils.isEmpty(data)) {
                        User user = ResponseParser.parseUser(data);
                        if (user != null) {
                            String logoImage = user.getLogoImage();
                            String name = user.getName();
                            String nickName = user.getNickName();
                            String mobile = user.getMobile();
                            if (!TextUtils.isEmpty(logoImage)) {
                                // Uses loadImage here, where loadUserInfo uses
                                // loadImageFromStorage for the same view.
                                ImageLoader.getInstance().loadImage(PersonalInformationActivity.this, logoImage, circleImageView, 3);
                            }

                            if (!TextUtils.isEmpty(name)) {
                                userNameTextView.setText(name);
                            }
                            if (!TextUtils.isEmpty(nickName)) {
                                nameTextView.setText(nickName);
                            }
                            if (!TextUtils.isEmpty(mobile)) {
                                telephoneTextView.setText(mobile);
                            }
                            EventBusUtils.postEvent(new EventMessage<User>(7, user));
                            user.storeUserDetail(context, logoImage, name, nickName, mobile);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
