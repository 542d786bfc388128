/*
 * Collects a person's name and work unit for project enrollment, saves them to the server, and
 * then opens the main screen. start packs the project, class and record ids into the Intent, and
 * onCreate reads them back, binds the views and pre-fills the name. A confirm tap is guarded
 * against double clicks and checked by checkInputs before uploadInfo posts the record with infoId
 * as its id. On success the project and class ids are stored on the User singleton and
 * MainActivity opens with currCheckedId 1. On failure a toast appears and the form stays for
 * another try.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import org.apache.http.Header;

public class ProjectInfoActivity extends BaseLoadingActivity {

    public TextView confirmView;
    public EditText nameEdit;
    public EditText unitEdit;

    /**
     * Both default to -1 when the extra is missing; classId is absent whenever start received an
     * empty class id.
     */
    public long projectId;
    public long classId;

    public String infoId = "";
    public String infoName = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_project_info;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getLongExtra("projectID", -1);
        classId = getIntent().getLongExtra("classID", -1);
        infoId = getIntent().getStringExtra("infoId");
        // start only adds infoName when it is non-empty, so otherwise this reads null.
        infoName = getIntent().getStringExtra("infoName");
        bindViews();
        initView();
    }

    private void bindViews() {
        nameEdit = findViewById(R.id.et_name);
        unitEdit = findViewById(R.id.et_unit);
        confirmView = findViewById(R.id.tv_ok);
        confirmView.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid second tap is dropped, but it is still reported to analytics before
                // returning.
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 信息校验合法才好
                String unit = unitEdit.getText().toString();
                String personName = nameEdit.getText().toString();
                if (checkInputs(unit,personName)) {
                    LogUtils2.e("infoActivity", "信息补全");
                    uploadInfo(personName,unit);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Checks run in order (empty name, empty unit, name format, unit length), and the first
     * failure shows its toast and returns false; a filled but badly formed name with an empty unit
     * reports only 请输入工作单位.
     */
    private boolean checkInputs(String unit,String name) {
        if (CommonUtils.isEmpty(name)) {
            CommonUtils.showToast(this,"请输入姓名");
            return false;
        }
        if (CommonUtils.isEmpty(unit)) {
            CommonUtils.showToast(this,"请输入工作单位");
            return false;
        }
        // 检验输入合法性
        if(!CommonUtils.isValidName(name)){
            CommonUtils.showToast(this,"姓名请输入中文，最多可输入15个字");
            return false;
        }
        // String length counts UTF-16 units: 50 passes and 51 is rejected.
        if(unit.length()>50){
            CommonUtils.showToast(this,"工作单位最多可输入50个字");
            return false;
        }
        return true;
    }

    private void validateLength(String str, int length, String errorMessage) {
        if (!CommonUtils.isValidName(str) || str.length() > length) {
            CommonUtils.showToast(this, errorMessage);
        }
    }

    private void initView() {
        titleView.setText("完善信息");
        if (!CommonUtils.isEmpty(infoName)) {
            nameEdit.setText(infoName);
        }
    }
    /**
     * classId arrives as text and goes through Long.valueOf, so a non-numeric value throws
     * NumberFormatException here; an empty one leaves the extra out, and onCreate falls back to
     * -1.
     */
    public static void start(Context context, long projectId, String classId, String infoId, String infoName) {
        Intent intent = new Intent(context, ProjectInfoActivity.class);
        intent.putExtra("projectID", projectId);
        if (!CommonUtils.isEmpty(classId)) {
            intent.putExtra("classID", Long.valueOf(classId));
        }
        if (!CommonUtils.isEmpty(infoName)) {
            intent.putExtra("infoName", infoName);
        }
        intent.putExtra("infoId", infoId);
        context.startActivity(intent);
    }

    private void uploadInfo(String name, String workUnit) {
        showLoading();
        // The button stays disabled while the request runs so it cannot be submitted twice; each
        // callback re-enables it.
        confirmView.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("id", infoId);
        params.put("name", name);
        params.put("workUnit", workUnit);
        httpClient.post(ApiUrls.getInstance().saveStudentUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Once the activity is finishing or destroyed, the callback returns without
                    // touching views or starting screens.
                    if(isFinishing()||isDestroyed())
                    {
                        return;
                    }
                    confirmView.setEnabled(true);
                    hideLoading();
                    // The stored ids are the ones read in onCreate, so -1 is stored when start got
                    // no class id.
                    User.getInstance().storeProject(ProjectInfoActivity.this, projectId, classId);
                    Intent intent = new Intent(ProjectInfoActivity.this, MainActivity.class);
                    intent.putExtra("currCheckedId",1);
                    intent.putExtra("jumpLocation", "ProjectInfoActivity");
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if(isFinishing()||isDestroyed())
                    {
                        return;
                    }
                    confirmView.setEnabled(true);
                    hideLoading();
                    // The typed values stay in the fields, so the user can resubmit without
                    // retyping.
                    CommonUtils.showToast(ProjectInfoActivity.this, "保存失败");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
