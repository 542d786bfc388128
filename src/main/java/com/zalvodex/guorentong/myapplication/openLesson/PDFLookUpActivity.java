/*
 * Shows a PDF downloaded from the URL passed as the "documentUrl" extra, or an empty layout when
 * that extra is missing or empty. onCreate creates a RemotePDFViewPager that downloads the file
 * and reports back through the DownloadFile.Listener methods of this activity. On success a
 * PDFPagerAdapter is attached and the pager replaces the contents of pdfRoot. On failure the
 * loader is hidden and a toast is shown. onDestroy closes the adapter.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PDFLookUpActivity extends BaseActivity implements DownloadFile.Listener {

    public static final String TAG = PDFLookUpActivity.class.getSimpleName();
    public RemotePDFViewPager remotePdfViewPager;
    public PDFPagerAdapter pdfAdapter;
    public PDFViewPager localPdfViewPager;
    public String documentUrl;
    public ProgressBar loadingBar;
    public RelativeLayout pdfRoot;
    public RelativeLayout emptyLayout;
    public RelativeLayout headerView;
    public TextView titleText;
    public LinearLayout backButton;
    public RelativeLayout topBar;
    public TextView emptyDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdflook_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView; the branch below chooses between the empty layout and starting the
        // download.
        documentUrl = getIntent().getStringExtra("documentUrl");
        initView();
        if (documentUrl == null || documentUrl.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            pdfRoot.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            pdfRoot.setVisibility(View.VISIBLE);
            createRemoteViewPager();
        }
    }

    private void initView() {
        topBar = findViewById(R.id.html5_currency_top);
        headerView = findViewById(R.id.header_title_view);
        titleText = findViewById(R.id.title_name);
        backButton = findViewById(R.id.title_back);
        pdfRoot = findViewById(R.id.rl_remote_pdf_root);
        localPdfViewPager = findViewById(R.id.pdfViewPager);
        loadingBar = findViewById(R.id.pb_empty_loader);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDetail = findViewById(R.id.tv_empty_detail);
        // The cast requires the top bar's parent to be a RelativeLayout. Its top margin is set to
        // the status bar height so the bar sits below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topBar.setLayoutParams(layoutParams);
        titleText.setText(getString(R.string.document_detail));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter is built from the file name extracted from the URL; destinationPath is not
        // used.
        loadingBar.setVisibility(View.GONE);
        pdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePdfViewPager.setAdapter(pdfAdapter);
        addPdfView();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onFailure(Exception e) {
        // Only a toast is shown, so pdfRoot keeps its layout contents.
        loadingBar.setVisibility(View.GONE);
        CommonUtils.showToast(this, getString(R.string.doc_loading_error));
    }

    @Override
    public void onDestroy() {
        // pdfAdapter is only set after a successful download, hence the null check.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
        super.onDestroy();
    }

    private void createRemoteViewPager() {
        // The pager starts its download when created, but it is only added to the screen in
        // onSuccess, so the loader stays visible until then.
        remotePdfViewPager =
                new RemotePDFViewPager(this, documentUrl, this);
        // Takes the same id as the pager in the layout; addPdfView removes that one first, so only
        // one view with this id remains.
        remotePdfViewPager.setId(R.id.pdfViewPager);
    }

    private void addPdfView() {
        // Clears the layout's own children, including its pager and loader, before adding the
        // downloaded pager.
        pdfRoot.removeAllViewsInLayout();
        pdfRoot.addView(remotePdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts the URL under the key that onCreate reads, along with the string resource id as an int
     * under "Events".
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PDFLookUpActivity.class);
        intent.putExtra("Events", R.string.document_detail);
        intent.putExtra("documentUrl", url);
        context.startActivity(intent);
    }
}
