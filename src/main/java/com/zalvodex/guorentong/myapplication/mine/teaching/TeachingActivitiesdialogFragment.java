package com.zalvodex.guorentong.myapplication.mine.teaching;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseBottomSheetFragment2;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ObsUploader;
import app.util.PermissionDialogs;

public class TeachingActivitiesdialogFragment extends BaseBottomSheetFragment2 {
    private String url;
    /**
     * Set from the picker's result Intent in onActivityResult. The upload callback reads dictId
     * and fileSize from these fields when the upload finishes, not when it starts.
     */
    private String filePath="";
    private String dictId="";
    private long fileSize=0;
    private String fileType="";
    private MyWebView webView;
    /**
     * These are used as result codes, not request codes. They are sent to the picker as
     * source_type_ta, onActivityResult switches on the returned resultCode, and uploadToObs reuses
     * the value to choose which JavaScript function receives the result.
     */
    public static final int REQUEST_UPLOAD_APP=11111;
    public static final int REQUEST_UPLOAD_VIDEO=11112;

    public static final int REQUEST_PERMISSION = 1;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    // The dictId is the text after "dictId=" in the action URL
    private void launchPhotoVideoSelector(String actionUrl, int sourceType) {
        String selectedDictId = actionUrl.substring(actionUrl.indexOf("dictId=") + 7);
        Intent intent = new Intent(getActivity(), SelectPhotoVideoActivity.class);
        intent.putExtra("dictId", selectedDictId);
        intent.putExtra("source_type_ta", sourceType);
        // Request code 1 is never checked on return; onActivityResult relies on resultCode alone.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns true only when write-storage permission is already granted. Otherwise it shows an
     * explanation dialog whose confirm action requests both storage permissions with code 1, and
     * it returns false at once. The caller then skips the selector, so the page action has to be
     * repeated after the grant.
     */
    private boolean ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(getActivity(), getActivity().getString(R.string.storage_permission_description), getActivity().getString(R.string.storage_permissions_description), () -> {
                ActivityCompat.requestPermissions(getActivity(), STORAGE_PERMISSIONS, REQUEST_PERMISSION);
            });
            return false;
        }
        return true;
    }
    private void loadPageUrl() {
        // An empty URL leaves the WebView blank.
        if (this.url.isEmpty()) {
            return;
        }
        webView.loadUrl(this.url);
        // The same URL is also handed to the analytics SDK's JSHookAop after loading.
        JSHookAop.loadUrl(webView, this.url);
    }

    public static TeachingActivitiesdialogFragment newInstance(String url) {
        TeachingActivitiesdialogFragment bottomSheetDialogFragment = new TeachingActivitiesdialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_h5_ta", url);
        bottomSheetDialogFragment.setArguments(bundle);
        // The URL key set here must match the one read in onCreateView. The ratio is passed on to
        // the base sheet.
        bottomSheetDialogFragment.setRatio(0.7);
        return bottomSheetDialogFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no data changes nothing, so the previous file fields are kept.
        if (data==null) {
            return;
        }
        filePath=data.getStringExtra("path_ta");
        dictId=data.getStringExtra("dictId");
        fileSize=data.getLongExtra("fileSize_ta",0);
        fileType=data.getStringExtra("fileType_ta");
        // Result 11112 uploads under "input" to the zalvodex-vod bucket, and 11111 uploads under
        // "evaluateCourse" to zalvodex-public. Any other result code stores the fields but uploads
        // nothing.
        switch (resultCode){
            case REQUEST_UPLOAD_VIDEO:
                uploadToObs(filePath,"input", "zalvodex-vod",resultCode);
                break;
            case REQUEST_UPLOAD_APP:
                uploadToObs(filePath,"evaluateCourse", "zalvodex-public",resultCode);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the sheet. In this class, only the page's
        // clickhideEvaluatePop action calls dismiss.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.live_listening_layout, container);
        this.webView = (MyWebView) inflate.findViewById(R.id.app_webView1);
        Bundle arguments = getArguments();
        // Without arguments the WebView is neither configured nor loaded.
        if (arguments != null) {
            this.url = arguments.getString("url_h5_ta");
            initWebView();
        }
        return inflate;
    }
    private void uploadToObs(String filePath,String obsPath, String bucket,int requestCode) {
        String fileName = FileUtils.getFileName(filePath);
        // The millisecond prefix keeps repeated uploads of the same file apart: clip.mp4 uploaded
        // at 1234 ms gets the key 1234-clip.mp4.
        String obsPathKey = System.currentTimeMillis() + "-" + fileName;
        // The shared uploader is configured with the current activity before every upload.
        ObsUploader.getInstance().configure(getActivity());
        ObsUploader.getInstance().uploadToBucket(getActivity(), obsPath, bucket, filePath, obsPathKey,new ObsUploader .UploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String objectUrl = result.getObjectUrl();
                LogUtils2.e("asyncMultipartUpload", "videoPath----:" + objectUrl+"-----dictId:-----"+dictId);
                switch (requestCode){
                    case REQUEST_UPLOAD_APP:
                        // The page receives the full object URL plus the dictId of the picked
                        // item.
                        String js="androidLinksHandler('"+objectUrl+"', '"+dictId+"');";
                        webView.evaluateJavascript(js, null);
                        break;
                    case REQUEST_UPLOAD_VIDEO:
                        LogUtils2.e("asyncMultipartUpload", "fileName:-----" + fileName+"-----fileSize:-----"+fileSize+"-----obsPath:-----"+obsPathKey);
                        // The video path sends the file name, the size and the bare object key
                        // instead of the URL.
                        String js_="inputAppVideoInfo('"+fileName+"', '"+fileSize+"', '"+obsPathKey+"');";
                        webView.evaluateJavascript(js_, null);
                        break;
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable throwable) {
                // Upload failures are not retried; the user only sees a toast.
                CommonUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + currentSize + "-------totalSize------" + totalSize);
            }
        });
    }

    private void initWebView() {
        // JavaScript must stay enabled for the callbacks evaluated in uploadToObs. All file access
        // is turned off.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
            }

            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
            }

            @RequiresApi(api = 21)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String uri = webResourceRequest.getUrl().toString();
                if (!(CommonUtils.isEmpty(uri) || !uri.startsWith("haleyaction://") || !uri.contains("clickuploadApp")) && ensureStoragePermission()) {
                    launchPhotoVideoSelector(uri,REQUEST_UPLOAD_APP);
                }
                if (!(CommonUtils.isEmpty(uri) || !uri.startsWith("haleyaction://") || !uri.contains("clicktaughtVideoPage")) && ensureStoragePermission()) {
                    launchPhotoVideoSelector(uri,REQUEST_UPLOAD_VIDEO);
                }
                if (!(CommonUtils.isEmpty(uri) || !uri.startsWith("haleyaction://") || !uri.contains("clickhideEvaluatePop"))) {
                    dismiss();
                }
                // Returning true consumes every navigation the page triggers, so no link loads in
                // the WebView; content comes only from loadPageUrl.
                return true;
            }

            // Pre-API-21 variant that applies the same three checks to the raw URL string.
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!(CommonUtils.isEmpty(str) || !str.startsWith("haleyaction://") || !str.contains("clickuploadApp")) && ensureStoragePermission()) {
                    launchPhotoVideoSelector(str,REQUEST_UPLOAD_APP);
                }
                if (!(CommonUtils.isEmpty(str) || !str.startsWith("haleyaction://") || !str.contains("clicktaughtVideoPage")) && ensureStoragePermission()) {
                    launchPhotoVideoSelector(str,REQUEST_UPLOAD_VIDEO);
                }
                if (!(CommonUtils.isEmpty(str) || !str.startsWith("haleyaction://") || !str.contains("clickhideEvaluatePop"))) {
                    dismiss();
                }
                return true;
            }

            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        loadPageUrl();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request counts as failed if the arrays differ in length, are empty, or the first
        // result is denied. Later entries are not checked.
        if (permissions.length != grantResults.length || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Shows one toast per storage permission, so a denial shows two. Each is the failure
            // text while a rationale can still be shown, and otherwise the string pointing to
            // system settings, which happens after the user chose not to be asked again.
            for (String permission : STORAGE_PERMISSIONS) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    CommonUtils.showToast(getActivity(), "权限获取失败");
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }

    }
}
