/*
 * Base class for analysis fragments: every subclass must supply its analysis text through getDesc,
 * and each instance calls setVisibleEnabled(false) right after the parent's onCreate.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;

/**
 * 解析 基类
 */
public abstract class ExaminationBaseDescFragment extends BaseLoadingFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVisibleEnabled(false);
    }

    /**
     * 获取解析内容
     */
    public abstract String getDesc();


}
