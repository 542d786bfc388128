/*
 * Lets the user edit their nickname and save it to the server. initView pre-fills the field from
 * the "updateName" extra and wires the back, clear and save controls. submitName posts the text
 * with the user token; on a response whose "success" is true, it returns result code 9 and closes
 * the screen. Failures show a toast and keep the screen open.
 */
package com.zalvodex.guorentong.myapplication.mine;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改姓名
 *
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Not bound by UpdateNameActivity_ViewBinding; initView looks it up by id.
	 */
	public RelativeLayout topLayout;
	@BindView(R.id.title_back)
	public View backView;
	@BindView(R.id.title_name)
	public TextView titleNameTextView;
	@BindView(R.id.save_layout)
	public View save_layout;
	@BindView(R.id.name_edittext)
	public EditText nameEditText;
	@BindView(R.id.update_name_delete_layout)
	public View deleteView;


	/**
	 * Holds this activity; used as the Context for the status-bar, token and URL lookups.
	 */
	public Context context12;

	@Override
	public int getLayoutId() {
		return R.layout.update_name_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context12 = this;
		initView();
	}

	private void initView() {
		//状态栏的高度
		topLayout = (RelativeLayout) findViewById(R.id.top_relative_updatename);
		int statusBarHeight = CommonUtils.getStatusBarHeight(context12);
		// The cast assumes the top view's parent is a RelativeLayout.
		RelativeLayout.LayoutParams topLayoutLp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		topLayoutLp.setMargins(0, statusBarHeight, 0, 0);
		topLayout.setLayoutParams(topLayoutLp);

		// The caller's current name pre-fills the field for editing.
		String newName = getIntent().getStringExtra("updateName");
		nameEditText.setText(newName);
		save_layout.setVisibility(View.VISIBLE);

		titleNameTextView.setText(R.string.update_name);

		backView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		save_layout.setOnClickListener(this);
	}

	/**
	 * 提交名称
	 */
	private void submitName() {
		//判断是否输入姓名
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			CommonUtils.showToast(this, "请输入姓名");
			return;
		}
		RequestParams reqParams = new RequestParams();
		reqParams.put("nickname", nameEditText.getText().toString());
		// The token header is added to the shared httpClient before each post.
		httpClient.addHeader("u-token", User.getInstance().getUserToken(context12));
		httpClient.post(ApiUrls.getInstance().updateMemInfoUrl(context12), reqParams, new ResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// The response can arrive after the screen has closed, so UI work is skipped
					// in that case.
					if (UpdateNameActivity.this.isFinishing() || UpdateNameActivity.this.isDestroyed()) {
						return;
					}
					// Decodes the body with the platform default charset.
					String response = new String(arg2);
					// An empty body does nothing, so the screen stays open with no message.
					if (!TextUtils.isEmpty(response)) {
						JSONObject jsonObject = new JSONObject(response);
						// A missing or non-boolean "success" throws here, skipping setResult and
						// finish; a false value shows a message and keeps the screen open.
						if (!jsonObject.getBoolean("success")) {
							CommonUtils.showToast(UpdateNameActivity.this, "保存失败");
							return;
						}
						Intent intent = new Intent();
						// Result code 9 with an empty Intent tells the caller the name was saved;
						// the new name itself is not returned.
						UpdateNameActivity.this.setResult(9, intent);
						UpdateNameActivity.this.finish();
					}
				} catch (Exception e) {
					// JSON parse errors are only printed, and the user sees no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (UpdateNameActivity.this.isFinishing() || UpdateNameActivity.this.isDestroyed()) {
					return;
				}
				CommonUtils.showToast(UpdateNameActivity.this, "保存失败");
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		//防双击
		if(DoubleClickGuard.isDoubleClick()){
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.save_layout:
				submitName();
				break;
			case R.id.update_name_delete_layout:
				// Only clears the field; nothing is sent until save is tapped.
				nameEditText.setText("");
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
