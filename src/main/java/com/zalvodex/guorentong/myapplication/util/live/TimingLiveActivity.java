/*
 * Live room screen that keeps checking the login token for as long as it is open. onCreate parses
 * the optional businessState JSON extra and then sets up the token check. A KeepAliveTimer calls
 * onTimeKeep, which asks TokenCheckViewModel to check the token, and any failure published with a
 * result code opens the shared login-expired dialog. The timer is started in onStart, its tasks
 * are cancelled in onStop and it is stopped in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.api.ApiResponse;
import app.util.JsonUtils;
import app.util.KeepAliveTimer;
import app.util.Logger2;
import app.util.SessionDialogs;

import liveroom.AuthCallback;

import org.jetbrains.annotations.NotNull;

public class TimingLiveActivity extends LiveAcitivity implements KeepAliveTimer.OnTimeKeepListener{
    public KeepAliveTimer lifecycleHelper;
    public TokenCheckViewModel tokenCheckViewModel;
    @Nullable
    public AuthCallback businessState;
    /** Set on the shared dialogs while this room is open, taken off again at destroy. */
    private SessionDialogs.OnItemClickListener expiredLoginListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authCallbackJson = getIntent().getStringExtra("businessState");
        if (!TextUtils.isEmpty(authCallbackJson)){
            businessState = JsonUtils.fromJson(authCallbackJson, AuthCallback.class);
        }
        initTokenCheck();
    }

    /**
     * token失效尝试重新登录
     */
    private void initTokenCheck() {
        // Choosing an item leaves the live session before finishing the activity, then starts the
        // re-login flow from the activity that showed the dialog.
        expiredLoginListener = new SessionDialogs.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull Activity activity, int position, @NotNull DialogInterface dialog, int rd) {
                leaveLive();
                dialog.dismiss();
                TimingLiveActivity.this.finish();
                User.getInstance().tokenInvalidAndReLogin(activity);
            }
        };
        SessionDialogs.instance.setOnItemClickListener(expiredLoginListener);
        // NewInstanceFactory builds the view model with its no-argument constructor. Scoping it to
        // this activity keeps it across configuration changes.
        tokenCheckViewModel = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(TokenCheckViewModel.class);
        tokenCheckViewModel.getFailDataLive().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                // Events without a response or without a result code are ignored, so only coded
                // failures show the dialog.
                if (apiResponse==null){
                    return;
                }
                Integer resultCode = apiResponse.getResultCode();
                if (resultCode!=null){
                    SessionDialogs.instance.showLoginExpiredDialog(TimingLiveActivity.this,resultCode);
                }
            }
        });

        // The timer's listener is this activity, so each keep-alive tick calls onTimeKeep.
        lifecycleHelper = KeepAliveTimer.getInstance(TimingLiveActivity.this);
        lifecycleHelper.setListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        lifecycleHelper.start();
    }
    @Override
    public void onStop() {
        String tag = "TimingLiveActivity";
        Logger2.log(tag,"onStop");
        // Cancels the pending tasks while the room is hidden; onStart starts the timer again when
        // the room returns.
        lifecycleHelper.cancelTasks();
        Logger2.log(tag,"onStop2");
        super.onStop();
    }
    @Override
    public void onDestroy() {
        String tag = "TimingLiveActivity";
        Logger2.log(tag,"onDestroy");
        Logger2.log(tag,"onDestroy");
        if (lifecycleHelper != null) {
            lifecycleHelper.stop();
        }
        // Other screens' expired-login dialogs go back to their own handling once the room is gone.
        if (SessionDialogs.itemClickListener == expiredLoginListener) {
            SessionDialogs.itemClickListener = null;
        }
        Logger2.log(tag, "onDestroy2");
        super.onDestroy();
    }
    @Override
    public void onTimeKeep() {
        // Results come back through getFailDataLive, which the observer in initTokenCheck watches.
        tokenCheckViewModel.requestTokenCheck();
    }
}
