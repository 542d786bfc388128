/*
 * Shows a chat page for one video in a web view sized to an area the host supplies, and reloads it
 * when a chapter-play event arrives. newInstance packs the video id and pixel size into the
 * arguments, and onActivityCreated then calls loadWebPage. loadWebPage reads the arguments, takes
 * the user id and avatar from User, converts the size to dp and loads the page. onEvent rebuilds
 * the same address for a new video from the user id, avatar path and size already in the fields,
 * so it depends on loadWebPage having run first. A touch listener keeps horizontal drags from
 * reaching the page.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.CourseAiDataBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.EmojiFilter;
import app.util.LogUtils2;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class CourseAiCompanionFragment extends BaseFragment {

    @BindView(R.id.mwv_ai_com)
    public MyWebView mwv_ai_com;

    public String videoId;
    /**
     * widthPx and heightPx come from the arguments; getLong yields 0 when a key is absent, and a 0
     * in either makes the code fall back to the web view's measured size.
     */
    public Long widthPx;//宽(px)
    public Long heightPx;//高(px)

    /**
     * Point of the last touch the listener did not consume; a consumed horizontal move leaves it
     * unchanged, so later moves are still measured from that point.
     */
    public float touchX = 0f, touchY = 0f;//上一次触摸事件的座标

    public String userId;
    public String avatarPath;

    /**
     * Size sent to the page as its width and height query values, in pixels divided by screen
     * density.
     */
    public float webWidth;//转换成dp后的宽
    public float webHeight;//转换成dp后的高

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_ai_companion;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void loadWebPage() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            videoId = arguments.getString("videoId");
            widthPx = arguments.getLong(EmojiFilter.WIDTH_KEY);
            heightPx = arguments.getLong(EmojiFilter.HEIGHT_KEY);
        }

        // User id and avatar go into fields because onEvent reuses them instead of reading User
        // again.
        User user = User.getInstance();
        if(user != null){
            userId = user.getId(getActivity());
            String logoImage = user.getLogoImage(getActivity());
            // Avatar address is the storage host, the platform path separator and the stored logo
            // image name, joined in that order.
            avatarPath = ApiUrls.storageHost + File.separator + logoImage;
        }

        // Density is pixels per dp, e.g. 3.0 where 1 dp is 3 px.
        float density = getResources().getDisplayMetrics().density;

        // Both sizes must be non-zero to use the supplied values, e.g. 1080 x 600 px at density
        // 3.0 gives 360.0 x 200.0 dp; otherwise the measured size is used, which is 0 before the
        // view's first measure pass.
        if (heightPx != 0 && widthPx != 0) {
            //将px转dp
            webWidth = widthPx / density;
            webHeight  = heightPx / density;
        }else {
            //将px转dp
            webWidth = mwv_ai_com.getMeasuredWidth() / density;;
            webHeight  = mwv_ai_com.getMeasuredHeight() / density;
        }

        // Values are joined by plain concatenation, so the floats appear in Java's default form,
        // e.g. width=360.0.
        String url = "https://ai-chat.example/web/public/chatAiThird?id="+ videoId +"&isShowHeader=2&thirdPartyQuote=1&tenantId=1764821312799842306&avatar="+ avatarPath +"&width="+ webWidth +"&height="+ webHeight +"&userId="+ userId;
        LogUtils2.e("TAG","CourseAiCompanionFragment---url--------" + url);
        mwv_ai_com.loadUrl(url);
        JSHookAop.loadUrl(mwv_ai_com, url);

        // Listener sees each touch before the web view does; returning true stops the event there.
        mwv_ai_com.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {       //手指移动
                    // A move counts as horizontal when its x change from the stored point beats
                    // its y change, e.g. (100, 200) to (130, 210) gives 30 > 10 and is consumed,
                    // while a mostly vertical move passes on for the page to scroll.
                    if (Math.abs(event.getX() - touchX) > Math.abs(event.getY() - touchY)) {
                        //水平滑动时消费该事件
                        return true;
                    }
                }
                // Reached for down, up and vertical moves, so each new gesture is measured from
                // its down position.
                touchX = event.getX();
                touchY = event.getY();
                return false;
            }
        });
    }

    /**
     * Pixel sizes are stored as longs under the EmojiFilter keys so loadWebPage can read them back
     * with getLong; passing 0 for either selects the measured-size fallback.
     */
    public static CourseAiCompanionFragment newInstance(String videoId, int widthPx, int heightPx) {
        CourseAiCompanionFragment fragment = new CourseAiCompanionFragment();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putLong(EmojiFilter.WIDTH_KEY, widthPx);
        args.putLong(EmojiFilter.HEIGHT_KEY, heightPx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so the web view can be used and getActivity() is set.
        loadWebPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers a binding that was cleared or never made.
        if(mwv_ai_com != null){
            mwv_ai_com.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {

        // Only event type 56 is handled; every other type is ignored.
        if (eventMessage.getEventType() == 56) {//接收播放某个章节的消息

            Object data = eventMessage.getData();
            // Cast throws ClassCastException if the event data is not a CourseAiDataBean.
            CourseAiDataBean bean = (CourseAiDataBean) data;
            // Local videoId shadows the field, so the field keeps the id from the arguments.
            String videoId = bean.getVideoId();
            float density = getResources().getDisplayMetrics().density;

            // Size is worked out again as in loadWebPage, so the measured-size fallback can now
            // pick up a real layout size.
            if (heightPx != 0 && widthPx != 0) {
                //将px转dp
                webWidth = widthPx / density;
                webHeight  = heightPx / density;
            }else {
                //将px转dp
                webWidth = mwv_ai_com.getMeasuredWidth() / density;;
                webHeight  = mwv_ai_com.getMeasuredHeight() / density;
            }


            String url = "https://ai-chat.example/web/public/chatAiThird?id="+ videoId +"&isShowHeader=2&thirdPartyQuote=1&tenantId=1764821312799842306&avatar="+ avatarPath +"&width="+ webWidth +"&height="+ webHeight +"&userId="+ userId;
            LogUtils2.e("TAG","CourseAiCompanionFragment---url--------" + url);
            mwv_ai_com.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_com, url);

        }

    }


}
