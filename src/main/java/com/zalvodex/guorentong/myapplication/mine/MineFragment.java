/*
 * Builds the profile tab: an avatar, a display name, a certification badge and rows that open
 * other screens. onCreateView binds the annotated views, and onActivityCreated stores the activity
 * as context and wires the rows. Each onResume calls loadMemberInfo, which sends the user token,
 * parses the member-info reply, updates the avatar, name and badge, and saves the details on the
 * User singleton. attestState is written by that reply and read by the certification row's click
 * handler. An EventBus handler refreshes the avatar and name from a User pushed with event type 7.
 */
package com.zalvodex.guorentong.myapplication.mine;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.login.FixPasswordActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import util.LogUtils;
import util.ResponseParser;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and released through
     * unbinder in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.ViewIds.mine_pic)
    public CircleImageView minePic;
    @BindView(R.ViewIds.nameTextview)
    public TextView nameTextview;
    @BindView(R.ViewIds.person_data)
    public TextView personData;
    @BindView(R.ViewIds.iv_person_data)
    public ImageView ivPersonData;
    @BindView(R.ViewIds.rl_person_data)
    public RelativeLayout rlPersonData;
    @BindView(R.ViewIds.update_password)
    public TextView updatePassword;
    @BindView(R.ViewIds.iv_update_password)
    public ImageView ivUpdatePassword;
    @BindView(R.ViewIds.rl_update_password)
    public RelativeLayout rlUpdatePassword;
    @BindView(R.ViewIds.study_record)
    public TextView studyRecord;
    @BindView(R.ViewIds.iv_study_record)
    public ImageView ivStudyRecord;
    @BindView(R.ViewIds.rl_study_record)
    public RelativeLayout rlStudyRecord;
    @BindView(R.ViewIds.message_center)
    public TextView messageCenter;
    @BindView(R.ViewIds.iv_message_center)
    public ImageView ivMessageCenter;
    @BindView(R.ViewIds.rl_message_center)
    public RelativeLayout rlMessageCenter;
    @BindView(R.ViewIds.common_question)
    public TextView commonQuestion;
    @BindView(R.ViewIds.iv_common_question)
    public ImageView ivCommonQuestion;
    @BindView(R.ViewIds.rl_common_question)
    public RelativeLayout rlCommonQuestion;
    @BindView(R.ViewIds.my_cache)
    public TextView myCache;
    @BindView(R.ViewIds.iv_my_cache)
    public ImageView ivMyCache;
    @BindView(R.ViewIds.rl_my_cache)
    public RelativeLayout rlMyCache;
    @BindView(R.ViewIds.setting_textview)
    public TextView settingTextview;
    @BindView(R.ViewIds.iv_setting_textview)
    public ImageView ivSettingTextview;
    @BindView(R.ViewIds.rl_setting_textview)
    public RelativeLayout rlSettingTextview;
    @BindView(R.ViewIds.tv_certification_state)
    public TextView tvCertificationState;
    @BindView(R.ViewIds.rl_certification_textview)
    public RelativeLayout rlCertificationTextview;
    @BindView(R.ViewIds.tv_account_order)
    public TextView tvAccountOrder;
    @BindView(R.ViewIds.iv_account_order)
    public ImageView ivAccountOrder;
    @BindView(R.ViewIds.rl_account_order)
    public RelativeLayout rlAccountOrder;
    public LinearLayout mineLayout;
    public Context context;
    public Unbinder unbinder;
    /**
     * Certification state from the last member-info reply: 0 hides the badge and makes the
     * certification row do nothing; any other value shows the badge and a completed-certification
     * toast.
     */
    public int attestState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.mine_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view comes from the base class, and binding is done against it before it is
        // returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    private DisplayImageOptions createAvatarOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_default_common) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        return options;
    }

    private DisplayImageOptions createStubOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.bg_default_common) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bg_default_common) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_default_common) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * Called from onResume, so the member info and the badge are fetched again each time the
     * fragment resumes.
     */
    private void refreshAttestState() {
        loadMemberInfo();
    }

    private void initView() {
        // Shifts the content below the status bar with a top margin; the cast needs the layout's
        // parent to be a FrameLayout.
        mineLayout = (LinearLayout) rootView.findViewById(R.ViewIds.ll_mine);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mineLayout.getLayoutParams();
        int height = CommonUtils.getStatusBarHeight(context);
        params.setMargins(0, height, 0, 0);
        mineLayout.setLayoutParams(params);
        // Shows the bundled default head until a logo URL arrives from the member-info reply or an
        // event.
        ImageLoader.getInstance().displayResource(getContext(), R.drawable.wechat_default_head, minePic);
        // Each row routes to onClick, which picks the action by view id.
        rlPersonData.setOnClickListener(this);
        rlUpdatePassword.setOnClickListener(this);
        rlMyCache.setOnClickListener(this);
        rlStudyRecord.setOnClickListener(this);
        rlMessageCenter.setOnClickListener(this);
        rlCommonQuestion.setOnClickListener(this);
        rlSettingTextview.setOnClickListener(this);
        rlAccountOrder.setOnClickListener(this);
        rlCertificationTextview.setOnClickListener(this);
    }

    private void loadUserInfo() {

        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().personDetailUrl(context), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (!isAdded()) {
                        return;
                    }
                    String result = new String(responseBody);
                    if (!TextUtils.isEmpty(result)) {
                        User user = ResponseParser.parseUser(result);
                        if (user != null) {

                            String realName = user.getName();
                            String logoImage = user.getLogoImage();
                            String nickName = user.getNickName();
                            String phone = user.getMobile();
                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().displayImage(MineFragment.this, logoImage, minePic, 4);
                            }

                            if (!TextUtils.isEmpty(realName)) {
                                nameTextview.setText(realName);
                            }
                            user.storeUserDetail(context, logoImage, realName, nickName, phone);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * GET request carrying the stored token as the u-token header; its callbacks run later,
     * possibly after the fragment has been detached.
     */
    private void loadMemberInfo() {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().memInfo3Url(context), params, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // new String(bytes) throws NullPointerException when the failure has no body,
                    // and the catch absorbs that as well.
                    String result = new String(bytes);
                    LogUtils.logError("remoteAttestState", "onFailure---" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // The reply can arrive after the fragment is detached; returning here avoids
                    // touching its views and context then.
                    if (!isAdded()) {
                        return;
                    }
                    String result = new String(responseBody);
                    // A null bean or null data is ignored; any exception while parsing or reading
                    // fields is caught and printed, leaving the remaining updates undone.
                    MemInfoResponseBean bean = JsonUtils.fromJson(result, MemInfoResponseBean.class);
                    if (bean != null) {
                        MemInfoResponseData data = bean.getData();
                        if (data != null) {
                            MemInfoVo memInfoVo = data.getMemInfoVo();
                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickName = memInfoVo.getNickname();
                            String realName = memInfoVo.getRealName();
                            String phone = memInfoVo.getMobile();
                            // The badge is hidden only for state 0; e.g. state 1 or 2 shows it.
                            attestState = memInfoVo.getAttestState();
                            if (attestState == 0) {
                                tvCertificationState.setVisibility(View.GONE);
                            } else {
                                tvCertificationState.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(logoImage)) {
                                // The avatar is replaced only when the reply has a logo URL;
                                // otherwise the current image stays.
                                ImageLoader.getInstance().loadImage(MineFragment.this, logoImage, minePic, 4);
                            }

                            // An empty name keeps the text already shown.
                            if (!TextUtils.isEmpty(name)) {
                                nameTextview.setText(name);
                            }
                            // Persists the reply on the User singleton, passing name and realName
                            // as separate values.
                            User.getInstance().storeUserDetail(context, logoImage, name, nickName, realName, phone);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry to the saved state before the base class saves its own.
        outState.putString("type", "type");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means the view is being restored from saved state; member info is then
        // requested here and again by the onResume that follows.
        if (null != savedInstanceState) {
            loadMemberInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAttestState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before initView and before any click or request, all of which read
        // it; onResume, which starts the first request, comes after this callback.
        context = getActivity();
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A repeated click is still reported to the Sensors Data tracker but starts nothing.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.ViewIds.rl_person_data: {
                Intent intent = new Intent(context, PersonalInformationActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.ViewIds.rl_update_password: {
                Intent intent = new Intent(context, FixPasswordActivity.class);
                intent.putExtra("passwordPage", 1);
                context.startActivity(intent);
                break;
            }
            case R.ViewIds.rl_common_question: {
                Intent intent = new Intent(context, Html5CurrencyActivity.class);
                // The extra holds the string resource id, an int, not the text itself.
                intent.putExtra("Events", R.string.common_question);
                context.startActivity(intent);
                break;
            }
            case R.ViewIds.rl_setting_textview: {
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.ViewIds.rl_account_order: {
                Intent intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.ViewIds.rl_certification_textview:
                // Only a certified user (attestState not 0) gets feedback; with state 0 this click
                // does nothing.
                if (attestState != 0) {
                    CommonUtils.showToast(getActivity(), "您已完成实名认证");
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, clearing the bound view fields until the
        // next onCreateView.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread so it can update views directly; only event type 7 is handled, and
     * other types fall through. Unlike loadMemberInfo, it only updates the screen and stores
     * nothing on User.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<User> eventMessage) {
        switch (eventMessage.getEventType()) {
            case 7:
                User user = eventMessage.getData();
                String realName = user.getName();
                String logoImage = user.getLogoImage();
                String nickName = user.getNickName();
                String phone = user.getMobile();
                if (!TextUtils.isEmpty(logoImage)) {
                    ImageLoader.getInstance().displayImage(MineFragment.this, logoImage, minePic, 4);
                }
                if (!TextUtils.isEmpty(realName)) {
                    nameTextview.setText(realName);
                }
                break;
        }
    }
}
