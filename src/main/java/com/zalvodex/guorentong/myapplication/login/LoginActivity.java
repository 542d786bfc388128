/*
 * Processes each intent the same way, whether it arrives at creation or is redelivered to a
 * running instance, and the activity then finishes. First the tokenSuccess extra decides between
 * two outcomes: stored session data is wiped with a toast, or, if a token is still stored, the
 * main screen opens. Then login details from the extras are posted on the event bus along with the
 * caller's package name.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean;

import app.util.CommonUtils;
import app.util.EventBusUtils;

public class LoginActivity extends AppCompatActivity {
    public Context context;
    /**
     * These fields keep their values across intents. When a later intent lacks thirdLoginFlag 1,
     * the posted bean reuses whatever an earlier intent stored, or these empty and -1 defaults.
     */
    public String platformId = "";
    public String appKey = "";
    public long createTime = -1;
    public long nonce = -1;
    public String accessToken = "";
    public String loginType = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // A missing extra yields -1, which falls to the default branch of handleTokenResult.
        int tokenSuccess = getIntent().getIntExtra("tokenSuccess", -1);
        String packageName = getIntent().getStringExtra("packageName");
        handleTokenResult(tokenSuccess);//处理token
        deliverLoginInfo(getIntent(), packageName);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tokenSuccess = intent.getIntExtra("tokenSuccess", -1);
        String packageName = intent.getStringExtra("packageName");
        handleTokenResult(tokenSuccess);
        deliverLoginInfo(intent, packageName);
    }

    private void navigateToMainIfLoggedIn() {
        if (!TextUtils.isEmpty(User.getInstance().getUserToken(context))) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    private void handleTokenResult(int tokenSuccess) {
        // Codes 1102 and 1103 clear the same project, token and video-status data and differ only
        // in the toast text. Any other value, including -1, only checks for a stored token.
        switch (tokenSuccess) {
            case 1102:
                User.getInstance().clearProject(LoginActivity.this);
                User.getInstance().clearUserToken(LoginActivity.this);
                User.getInstance().clearVideoStatus(LoginActivity.this);
                CommonUtils.showToast(LoginActivity.this, getString(R.string.my_login_outdate));
                break;
            case 1103:
                User.getInstance().clearProject(LoginActivity.this);
                User.getInstance().clearUserToken(LoginActivity.this);
                User.getInstance().clearVideoStatus(LoginActivity.this);
                CommonUtils.showToast(LoginActivity.this, getString(R.string.my_login_invalid));
                break;
            default:
                // Even when this starts MainActivity and finishes, the caller still goes on to
                // deliverLoginInfo, so the event is posted as well.
                navigateToMainIfLoggedIn();
                break;
        }
    }

    private void deliverLoginInfo(Intent intent, String packageName) {
        // Without a package name nothing is posted. Every path through this method ends in finish.
        if (CommonUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        int flag = intent.getIntExtra("thirdLoginFlag", -1);
        if (1 == flag) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                platformId = bundle.getString("p", "");
                appKey = bundle.getString("ak", "");
                createTime = bundle.getLong("ct", -1);
                nonce = bundle.getLong("r", -1);
                loginType = bundle.getString("type", "");
                accessToken = bundle.getString("accessToken", "");
            }
        }

        // The raw flag is passed too, so a receiver of event code 1 can tell whether the extras
        // were read (flag 1) or not (-1 or any other value).
        EventMessage<WangYuanLoginInfoBean> loginInfoBeanEventMessage = new EventMessage<>(1, new WangYuanLoginInfoBean(platformId, appKey, createTime, nonce, loginType, accessToken, flag, packageName));
        EventBusUtils.postEvent(loginInfoBeanEventMessage);
        finish();
    }
}
