package com.zalvodex.guorentong.myapplication.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.tv_app_name)
    public TextView mTvAppName;
    @BindView(R.id.tv_version)
    public TextView mTvVersion;
    @BindView(R.id.tv_copyright)
    public TextView tvCopyRight;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    public RelativeLayout settingTopLayout;

    private void initView() {
        settingTopLayout=this.findViewById(R.id.setting_top);
        // The cast requires the header's parent to be a LinearLayout. The top margin equals the
        // status bar height, so the header starts just below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                settingTopLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        settingTopLayout.setLayoutParams(layoutParams);

        initTextsAndLogo();
        this.titleNameTextView.setText(getResources().getString(R.string.about_us));
        this.backView.setOnClickListener(this);
    }

    /**
     * Puts v in front of the installed version name, so 2.3.1 becomes v2.3.1. If the package
     * cannot be found, the label keeps whatever text it already had.
     */
    private void loadVersionName() {
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionName = "v" + info.versionName;
            mTvVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 app_name、logo、版权信息和版本号
     */
    private void initTextsAndLogo() {
        mTvAppName.setText(R.string.app_name);
        ivLogo.setImageResource(R.drawable.logo);
        String copyright = this.getString(R.string.copyright) + getString(R.string.app_name);
        tvCopyRight.setText(copyright);
        loadVersionName();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rejected double clicks are still tracked before returning.
        if(DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the back arrow is handled; it closes the screen.
        switch ((v.getId())) {
            case R.id.title_back:
                this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
