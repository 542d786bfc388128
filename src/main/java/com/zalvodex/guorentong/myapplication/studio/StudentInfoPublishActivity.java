package com.zalvodex.guorentong.myapplication.studio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.ObsUploader;
import app.util.PermissionDialogs;
import app.util.PortraitPicker;

import fullscreen.FullScreenListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentInfoPublishActivity extends BaseLoadingActivity {
    public String TAG = "StudentInfoPublishActivity";
    /**
     * Request code for the media picker; onActivityResult uploads only when the returning request
     * carries this code.
     */
    public static final int REQUEST_PICK_MEDIA = 0x01;
    /**
     * Both permissions are requested together, but ensureStoragePermission checks only
     * WRITE_EXTERNAL_STORAGE to decide whether to ask.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Read from the "id" extra; an empty value makes initView show the "new content" title, any
     * other value the "edit content" title.
     */
    public String recordId;
    public String orgId;
    public String titleText;
    /**
     * Built in onCreate and onNewIntent, and reused unchanged when event type 35 reloads the page.
     */
    public String pageUrl;

    @BindView(R.id.web_publish)
    public MyWebView webPublish;

    /**
     * Passed to PortraitPicker in initData while still null.
     */
    public Uri cameraUri = null;
    public Uri videoUri = null;
    public PortraitPicker fileChooser;
    /**
     * Both handlers are empty, so results delivered through PortraitPicker are not acted on here;
     * picked media arrives through onActivityResult instead.
     */
    public PortraitPicker.Callback chooserCallback = new PortraitPicker.Callback() {
        @Override
        public void onPicked(Uri result) {
        }

        @Override
        public void onCropped(Uri result) {
        }
    };

    /*
     * 打开图片/视频选择页
     */
    private void startPhotoVideoPicker(int source_type){
        // The picker receives the source type in "source_type_sp", and onActivityResult treats the
        // picker's result code as that same type when choosing the page callback.
        Intent intent = new Intent(this, InfoPhotoVideoActivity.class);
        intent.putExtra("source_type_sp",source_type);
        startActivityForResult(intent, REQUEST_PICK_MEDIA);
    }

    /*
     * 文件上传（包括进度框）,同时更新WEB页
     */
    private void uploadFile(String videoPath,String objectName,String bucketName,int source_type) {
        isPaused = false;
        showProgressDialog();
        String fileName;
        fileName = FileUtils.getFileName(videoPath);
        // The millisecond prefix keeps uploads of equally named files apart; for example, a.jpg
        // sent at millisecond 1000 gets the key 1000-a.jpg.
        String objectKey = System.currentTimeMillis() + "-" + fileName;
        // The shared uploader is configured with this activity before every upload, not once per
        // screen.
        ObsUploader.getInstance().configure(this);
        ObsUploader.getInstance().uploadToBucket(this,objectName,bucketName,videoPath,objectKey,new ObsUploader.UploadCallback(){

            @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                dismissProgressDialog();
                String videoPath = result.getObjectUrl();
                Logger2.log("asyncMultipartUpload", "videoPath----:" + videoPath);
                // If source_type is not 2, 4 or 5, the script stays empty and no page function is
                // called.
                String uploadCallback = "";
                // The type picks the page function; for example, type 2 with object URL u produces
                // updateStudentInfoHandler('u');.
                if(source_type ==2){
                    uploadCallback = "updateStudentInfoHandler('"+videoPath+"');";
                }else if(source_type ==5){
                    uploadCallback = "editorUpdateForApp('"+videoPath+"');";
                }else if(source_type == 4){
                    uploadCallback = "videoUpdateForApp('"+videoPath+"');";
                }
                // Guards against the upload finishing after releaseWebView has already set the
                // field to null.
                if (webPublish != null) {
                    webPublish.evaluateJavascript( uploadCallback,null);
                }
            }

            // Progress is only logged, so the dialog shows no percentage.
            @Override public void onProgress(PutObjectRequest request, long currentSize,
                                       long totalSize) {
                Logger2.log("asyncMultipartUpload",
                        "onUploadProgressCallback" + "-----currentSize---" + currentSize
                                + "-------totalSize------" + totalSize);
            }

            // Any failure closes the dialog and shows a generic network-error toast, and the page
            // is not told.
            @Override public void onFailure(PutObjectRequest request,Throwable obsException) {
                dismissProgressDialog();
                CommonUtils.showToast(StudentInfoPublishActivity.this, "网络异常");
            }
        });
    }
    /**
     * JavaScript must be on for the page and for evaluateJavascript callbacks; all file-URL access
     * is switched off.
     */
    private void setupWebView() {
        webPublish.getSettings().setJavaScriptEnabled(true);
        webPublish.getSettings().setAllowFileAccess(false);
        webPublish.getSettings().setAllowFileAccessFromFileURLs(false);
        webPublish.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webPublish.setProgressbarVisible(false);//不显示进度条
        webPublish.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          Logger2.log(TAG, "shouldOverrideUrlLoading111----"+url);
                                          // Actions are matched by substring and checked in order,
                                          // so a URL containing two keywords runs only the first
                                          // branch that matches.
                                          if (url.startsWith("appaction://")) {
                                              if(url.contains("uploadStudentInfoImage")){
                                                  // When the permission is missing, a dialog is shown
                                                  // instead and the picker does not open, so the user
                                                  // has to tap the page action again after granting.
                                                  if(ensureStoragePermission()){
                                                      startPhotoVideoPicker(2);
                                                  }
                                              }else if(url.contains("editorUpdateForApp")){
                                                  if(ensureStoragePermission()){
                                                      startPhotoVideoPicker(5);
                                                  }
                                              }else if(url.contains("clickvideoUpdateForApp")){
                                                  if(ensureStoragePermission()){
                                                      startPhotoVideoPicker(4);
                                                  }
                                              }else if(url.contains("clicktoStudentInfoList")){
                                                  // finish() removes this screen, so going back from
                                                  // the list does not return to the publish page.
                                                  StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this, orgId, recordId);
                                                  finish();
                                              }
                                          }
                                          return true;
                                      }

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                          Logger2.log(TAG, "shouldOverrideUrlLoading222----"+pageUrl);
                                          // This overload exists only on newer API levels, so the
                                          // version check passes whenever it is called; the branch
                                          // logic mirrors the String overload above.
                                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                              String url = request.getUrl().toString();
                                              if (url.startsWith("appaction://")) {
                                                  if(url.contains("uploadStudentInfoImage")){
                                                      if(ensureStoragePermission()){
                                                          startPhotoVideoPicker(2);
                                                      }
                                                  }else if(url.contains("editorUpdateForApp")){
                                                      if(ensureStoragePermission()){
                                                          startPhotoVideoPicker(5);
                                                      }
                                                  }else if(url.contains("clickvideoUpdateForApp")){
                                                      if(ensureStoragePermission()){
                                                          startPhotoVideoPicker(4);
                                                      }
                                                  }else if(url.contains("clicktoStudentInfoList")){
                                                      StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this, orgId, recordId);
                                                      finish();
                                                  }

                                              }
                                          }
                                          return true;
                                      }
                                      @Override
                                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                          super.onReceivedError(view, errorCode, description, failingUrl);
                                      }

                                      @Override
                                      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                          super.onReceivedError(view, request, error);
                                      }

                                      @Override
                                      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                          super.onReceivedHttpError(view, request, errorResponse);
                                      }

                                      @Override
                                      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                          // Every certificate error cancels the load; the page is
                                          // never shown over a failed TLS check.
                                          handler.cancel();
                                      }
                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                      }
                                      @Override
                                      public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                          super.onPageStarted(view, url, favicon);
                                      }
                                  });

    }

    /*
     * 权限判断
     */
    private boolean ensureStoragePermission() {
        // Returns true only when permission is already granted. Otherwise the dialog's positive
        // button asks for it with request code 1, and the method still returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.show(this,
                    getString(R.string.storage_permission_description),
                    getString(R.string.storage_permissions_description),
                    new PermissionDialogs.PositiveButtonListener() {
                        @Override public void onPositiveButtonClick() {
                            ActivityCompat.requestPermissions(StudentInfoPublishActivity.this,
                                    PERMISSIONS_STORAGE, 1);
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * The second argument is stored under "orgId" and the third under "id", the keys onCreate and
     * onNewIntent read back.
     */
    public static void start(Context context, String code, String id) {
        Intent intent = new Intent(context, StudentInfoPublishActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orgId", code);
        context.startActivity(intent);
    }

    /**
     * The null check makes a second call a no-op; this matters because both onBackPressed and
     * onDestroy release the view. Nulling the field also lets other callers detect the released
     * view.
     */
    private void releaseWebView() {
        if (webPublish != null) {
            webPublish.setWebChromeClient(null);
            webPublish.getSettings().setJavaScriptEnabled(false);
            webPublish.clearCache(true);
            webPublish.destroy();
            webPublish = null;
        }
    }

    private void initData() {
        fileChooser = new PortraitPicker(this,chooserCallback,cameraUri,videoUri);
    }

    private void initView() {
        // Pull-to-refresh from the base layout is disabled, since reloads come only from events
        // and new intents.
        refreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
        if (recordId.isEmpty()){
            titleText = "新增内容";
        }else {
            titleText = "编辑内容";
        }
        titleView.setText(titleText);
        rightTopText.setText("查看内容列表");
        // getDimension returns pixels as a float, which is truncated to whole pixels for padding.
        int dp_7 = (int) getResources().getDimension(R.dimen.dp_7);
        int dp_2 = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(dp_7, dp_2, dp_7, dp_2);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightTopText.setCompoundDrawables(null, null, null, null);
        saveLayout.setVisibility(View.VISIBLE);
    }


    @Override public int getContentLayoutId() {
        return R.layout.activity_student_info_publish;
    }

    /**
     * The toolbar back button takes the same path as the system back key, so the WebView is
     * released too.
     */
    @Override public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * Unlike the page's list link, this opens the list without finishing, so back returns here.
     */
    @Override public void onRightClick() {
        super.onRightClick();
        StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this, orgId, recordId);
    }

    /**
     * Nothing happens without data or a "path_sp" extra. Both images and videos go under the same
     * "org_information/image" prefix, with resultCode serving as the source type.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null == data) return;
        String path_sp= data.getStringExtra("path_sp");
        if (null == path_sp) return;
        if(requestCode == REQUEST_PICK_MEDIA){
            uploadFile(path_sp,"org_information/image","example-bucket",resultCode);
        }
    }

    @Override public void onBackPressed() {
        // super finishes the activity first; the WebView is then released, and onDestroy later
        // finds it already null.
        super.onBackPressed();
        releaseWebView();

    }

    /**
     * initView needs recordId to pick the title, and the WebView client must be set before the
     * first load so appaction URLs are intercepted from the start.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        recordId=  intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        initView();
        setupWebView();
        initData();
        pageUrl = ApiUrls.getInstance().studentInfoPublishUrl(this,orgId,recordId, "","13145854983311");
        webPublish.loadUrl(pageUrl);
        JSHookAop.loadUrl(webPublish, pageUrl);
    }

    @Override
    public void onDestroy() {
        // The WebView is released and the base class's pending HTTP requests are cancelled before
        // super.onDestroy runs.
        releaseWebView();
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        // Only event type 35 reloads the page; headers are re-initialized first so the reload uses
        // the current ones.
        if(event.getEventType() == 35){
            webPublish.initHeaders(this);
            webPublish.loadUrl(pageUrl);
            JSHookAop.loadUrl(webPublish, pageUrl);
        }
    }
    /**
     * A new intent reuses this instance, so extras are read again and the page is reloaded with
     * the new ids.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recordId= intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        pageUrl = ApiUrls.getInstance().studentInfoPublishUrl(this,orgId,recordId,"","13145854983311");
        webPublish.loadUrl(pageUrl);
        JSHookAop.loadUrl(webPublish, pageUrl);
    }

    @Override public void onPause() {
        super.onPause();
        if (webPublish != null) {
            // pauseTimers pauses timers process-wide for all WebViews, which is why onResume must
            // call resumeTimers.
            webPublish.onPause();
            webPublish.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webPublish != null) {
            webPublish.onResume();
            webPublish.resumeTimers();
        }
    }

    /**
     * Chrome client that forwards full-screen video show and hide to a FullScreenListener and
     * drives the base loading indicator from page progress.
     */
    public class PublishChromeClient extends WebChromeClient {
        public FullScreenListener listener;
        public PublishChromeClient(FullScreenListener listener) {
            this.listener = listener;
        }

        /** 全屏相关 */
        @Override public void onHideCustomView() {

            if (listener != null) {
                listener.hide();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only progress 100 hides the indicator; every smaller value calls showLoading again.
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                showLoading();
            }


            super.onProgressChanged(view,newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (listener != null) {
                listener.show(view, callback);
            }
        }
    }
}
