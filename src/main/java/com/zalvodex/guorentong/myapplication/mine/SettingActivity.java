/*
 * Runs the settings screen. onCreate reads the launch extras, then initView sets up the views that
 * SettingActivity_ViewBinding has already filled and attaches click handlers. refreshSwitchStatus
 * then loads the saved mobile-data playback choice into the switch. Clicks go through onClick,
 * which offers clearing the cache, signing out, opening agreement pages, account management and a
 * version check. Version-check results are stored by onVersionChecked and used later by
 * onRequestPermissionsResult to start UpdateService, or to show a dialog pointing to the app's
 * system settings when a permission was refused.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.jzvd.custom.SPUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.AccountManagerActivity;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

import app.util.AppActivityStack;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.UpdateChecker;

/**
 * 设置类
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnSwitchChangeListener, UpdateChecker.UpdateListener {

    /**
     * Set by SettingActivity_ViewBinding, which throws if any of these ids is missing from the
     * layout; initView dereferences them without null checks.
     */
    @BindView(R.id.sh_allowed_mobile)
    public SwitchView mShAllowedMobile;
    @BindView(R.id.clear_cache)
    public View clear_cache_View;
    @BindView(R.id.clear_cache_value)
    public TextView clear_cache_TextView;
    @BindView(R.id.server_agreement)
    public View server_agreement_View;
    @BindView(R.id.about_us_id)
    public View about_us_View;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;//顶端标题
    @BindView(R.id.tvAccountManager)//账号管理
    public TextView tvAccountManager;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.signout_login)
    public Button btnSignoutLogin;

    /**
     * Holds this activity once onCreate runs; it is the Context passed to the utility calls and is
     * what getActivityContext returns.
     */
    public Context context11;
    /**
     * Comes from the "fromTag" extra, defaulting to 0; the value 38 makes back navigation report
     * RESULT_OK to the caller.
     */
    public int fromTag;
    public RelativeLayout topLayout;
    public TextView privacyPolicyTextView, versionTextView;//隐私政策,版本号
    /**
     * These three values are stored by onVersionChecked and forwarded to UpdateService once the
     * permission request succeeds.
     */
    public VersionUpdateBean versionUpdateBean;
    public int forceType;
    public boolean ifFromMain;
    /**
     * Comes from the "isMerchant" extra; when true, initView hides the mobile-data row.
     */
    public Boolean isMerchant;

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }

    /**
     * This row and the included view below are shown only for non-merchant users.
     */
    @BindView(R.id.ll3g4g)
    public LinearLayout ll3g4g;

    @BindView(R.id.inc3g4g)
    public View inc3g4g;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which passes context11 to the status-bar and cache-size
        // lookups.
        context11 = this;
        Intent intent = getIntent();
        if (null != intent) {
            fromTag = intent.getIntExtra("fromTag", 0);
            this.isMerchant = intent.getBooleanExtra("isMerchant", false);
        }
        initView();

        // Runs after initView so that the switch's change listener is already attached when the
        // saved state is applied.
        refreshSwitchStatus();
    }

    private void initView() {
        //状态栏的高度
        topLayout = findViewById(R.id.setting_top);
        // The cast assumes that the setting_top view sits inside a LinearLayout.
        LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        int statusBarHeight = CommonUtils.getStatusBarHeight(context11);
        // Sets the top margin to the status bar height (for example 24 px), so the title bar
        // starts directly below the status bar.
        topLp.setMargins(0, statusBarHeight, 0, 0);
        topLayout.setLayoutParams(topLp);

        //隐私政策,版本号
        privacyPolicyTextView = findViewById(R.id.tv_privacy_policy);
        // These two views are not in the binding class, so they are looked up here by id.
        versionTextView = findViewById(R.id.tv_update_version);

        //初始化页面其他内容
        titleNameTextView.setText(getResources().getString(R.string.setting));
        backView.setOnClickListener(this);
        mShAllowedMobile.setOnSwitchChangeListener(this);
        clear_cache_View.setOnClickListener(this);
        server_agreement_View.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);//隐私政策
        about_us_View.setOnClickListener(this);
        versionTextView.setOnClickListener(this);//版本号
        tvAccountManager.setOnClickListener(this);//账号管理
        btnSignoutLogin.setOnClickListener(this);//退出登录
        String cacheStr = AppActivityStack.getCacheSize(context11);
        // An empty size string leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(cacheStr)) {
            clear_cache_TextView.setText(cacheStr);
        }

        if (isMerchant) {
            ll3g4g.setVisibility(View.GONE);
            inc3g4g.setVisibility(View.GONE);
        } else {
            ll3g4g.setVisibility(View.VISIBLE);
            inc3g4g.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按已保存的流量播放设置刷新开关
     */
    private void refreshSwitchStatus() {
        // Guards against the binding not having filled the switch.
        if (null != mShAllowedMobile) {
            boolean isVideoStatus = User.getInstance().getVideoStatus(context11);
            mShAllowedMobile.setSwitchStatus(isVideoStatus);
        }
    }

    /**
     * Launches the screen with only "isMerchant" set, so fromTag stays 0 and closing the screen
     * sets no explicit result.
     */
    public static void start(Context context, boolean isMerchant) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("isMerchant", isMerchant);
        context.startActivity(intent);
    }

    @Override
    public void onSwitchChanged(SwitchView view, boolean state) {
        //流量播放开关;
        User.getInstance().storeVideoStatus(context11, state);
        SPUtils.getInstance().storeNetStatus(context11, state);
    }

    @Override
    public void onBackPressed() {
        // Only fromTag 38 gets RESULT_OK; every other caller sees the screen finish with no result
        // set.
        if (fromTag == 38) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //防双击
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.clear_cache:
                AppActivityStack.clearCache(context11);
                // After 2000 ms the size is read again; if any size string comes back, the label
                // shows a fixed "0KB", and the completion toast appears either way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String newCacheStr = AppActivityStack.getCacheSize(getActivityContext(SettingActivity.this));
                        if (!TextUtils.isEmpty(newCacheStr)) {
                            clear_cache_TextView.setText("0KB");
                        }
                        CommonUtils.showToast(SettingActivity.this, "清除完成");
                    }
                }, 2000);
                break;
            case R.id.signout_login:
                User.getInstance().signOutPerson(this, -1);
                break;
            case R.id.server_agreement:
                Intent server_agreement_intent = new Intent(context11, Html5CurrencyActivity.class);
                // "Events" carries a string resource id, not text, so Html5CurrencyActivity
                // receives an int.
                server_agreement_intent.putExtra("Events", R.string.server_agreement);
                startActivity(server_agreement_intent);
                break;
            case R.id.about_us_id:
                startActivity(new Intent(context11, AboutUsActivity.class));
                break;
            case R.id.title_back:
                if (fromTag == 38) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_privacy_policy://隐私政策
                Intent intent1 = new Intent(context11, Html5CurrencyActivity.class);
                intent1.putExtra("Events", R.string.privacy_policy);
                startActivity(intent1);
                break;
            case R.id.tvAccountManager://账号管理
                AccountManagerActivity.launch(this, isMerchant);
                break;
            case R.id.tv_update_version://版本号
                // The check result comes back through onVersionChecked or onError on this
                // listener.
                UpdateChecker.getInstance().checkUpdate(SettingActivity.this, false, null);
                UpdateChecker.getInstance().setListener(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the activity's stored context11, which is the activity itself once onCreate has run.
     */
    public static Context getActivityContext(SettingActivity settingActivity) {
        return settingActivity.context11;
    }

    @Override
    public void onError() {

    }


    /**
     * 版本更新
     *
     * @param versionUpdateBean versionUpdateBean
     * @param forceType         forceType
     * @param ifFromMain        ifFromMain
     */
    @Override
    public void onVersionChecked(VersionUpdateBean versionUpdateBean, int forceType, boolean ifFromMain) {
        // Only stores the data; nothing is downloaded until onRequestPermissionsResult sees every
        // permission granted.
        this.versionUpdateBean = versionUpdateBean;
        this.forceType = forceType;
        this.ifFromMain = ifFromMain;
    }

    /**
     * 权限设定
     * 申请权限回调
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns no results and counts as cancelled.
        if (grantResults.length == 0) {
            return;
        }
        // A single refusal blocks the upgrade; for example, results of [GRANTED, DENIED] stop at
        // the second entry with canUpgrade false.
        boolean canUpgrade = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                //如果有未允许的权限就不能升级
                canUpgrade = false;
                break;
            }
        }
        if (canUpgrade) {
            // Without the data onVersionChecked stored (the screen was created anew) there is
            // nothing to download.
            if (versionUpdateBean == null) {
                return;
            }
            //开始进行升级操作
            Intent intent = new Intent(context11, UpdateService.class);
            Bundle bundle = new Bundle();
            // Reads the download URL through versionUpdateBean, so onVersionChecked must have run
            // first. UpdateService downloads the version given as "downloadApp".
            bundle.putString("downloadURL", versionUpdateBean.getData().getVo().getDownloadUrl());
            bundle.putParcelable("downloadApp", versionUpdateBean.getData().getVo());
            // forceType and ifFromMain are passed through unchanged from the last onVersionChecked
            // call.
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);
            intent.putExtra("update", bundle);
            context11.startService(intent);
        } else {
            //无权限
            showPermissionDialog();
        }
    }

    /**
     * The positive button opens this app's details page in system settings, so the user can grant
     * the permission there; the negative button just closes the dialog.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.authorize_msg);
        builder.setPositiveButton(getString(R.string.handle_authorize), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent in = new Intent();
                in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                in.addCategory(Intent.CATEGORY_DEFAULT);
                // The data URI is the package_header string followed by this app's package name.
                in.setData(Uri.parse(getString(R.string.package_header) + getPackageName()));
                // The settings page opens as a new task that is not kept in history and is left
                // out of recents.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(in);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
