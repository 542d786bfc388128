/*
 * Shows the result of a payment, launched through start with a product id, a result flag and a
 * product type as extras. onCreate reads those extras, then initView sets titles and visibilities
 * and initListeners wires three click targets. The back key is swallowed, so the user leaves only
 * through the on-screen actions. The review action opens OrderActivity; the learning action opens
 * a study screen chosen by productType, and only when the flag is not FLAG_PAY_FAILED.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity;

import app.util.DoubleClickGuard;

import app.comment.EnrollmentHelper;

public class OrderResultActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.title_name)
    public TextView titleName;
    @BindView(R.id.title_back)
    public LinearLayout titleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.iv_result)
    public ImageView ivResult;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_review_order)
    public TextView tvReviewOrder;
    @BindView(R.id.tv_instant_learning)
    public TextView tvInstantLearning;
    /**
     * Read from the dataID extra and passed on unchanged to the study screens; it is null when the
     * extra is absent.
     */
    public String dataId;

    public final static int FLAG_PAY_DONE = 1;
    public final static int FLAG_PAY_FAILED = 2;
    public int flag;
    public int productType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        dataId = intent.getStringExtra("dataID");
        // A missing flag counts as a failed payment, which hides the learning action. A missing
        // productType becomes -1, which falls to the default branch.
        flag = intent.getIntExtra("flag", FLAG_PAY_FAILED);
        productType = intent.getIntExtra("productType", -1);
        initView();
        initListeners();
    }

    private void initListeners() {
        this.backButton.setOnClickListener(this);
        this.tvReviewOrder.setOnClickListener(this);
        this.tvInstantLearning.setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_result;
    }

    public static void start(Context context, String dataId, int flag, int productType) {
        Intent intent = new Intent(context, OrderResultActivity.class);
        intent.putExtra("dataID", dataId);
        intent.putExtra("flag", flag);
        intent.putExtra("productType", productType);
        context.startActivity(intent);
    }

    private void initView() {
        // Pull-to-refresh from the base loading layout is turned off for this screen.
        refreshLayout.setEnabled(false);
        backButton.setVisibility(View.GONE);
        this.titleView.setText(R.string.order_result);
        this.tvReviewOrder.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        titleView.setText(R.string.order_result);
        tvResult.setText(R.string.order_pay_success);

        // For example, flag 1 with productType 0 or 1 shows the learning action, while flag 1 with
        // productType 3, or any flag other than 1, hides it.
        if (flag == FLAG_PAY_DONE) {
            switch (productType) {
                case 0:
                case 1:
                    tvInstantLearning.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    tvInstantLearning.setVisibility(View.GONE);
                    break;
                default:
                    tvInstantLearning.setVisibility(View.GONE);
            }
        } else {
            tvInstantLearning.setVisibility(View.GONE);
        }
    }


    // the back key is swallowed on this screen
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so onBackPressed
        // never runs; every other key goes to the base handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to tracking before returning, matching every other exit
        // of this method.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.tv_review_order:
                // This activity is not finished here, so it stays beneath the order list.
                this.startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.tv_instant_learning:
                // Only FLAG_PAY_FAILED stops here. Any other value, including one that is neither
                // constant, goes on to the productType switch.
                if (flag == FLAG_PAY_FAILED) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;//支付失败直接返回
                }
                // Product type 0 opens the open-course study screen and 1 enters the project
                // through EnrollmentHelper; any other value does nothing except tracking.
                switch (productType) {
                    case 0:
                        OpenCourseStudyActivity.startActivity(OrderResultActivity.this,dataId);
                        break;
                    case 1:
                        EnrollmentHelper.enterProject(OrderResultActivity.this, dataId);
                        break;
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
