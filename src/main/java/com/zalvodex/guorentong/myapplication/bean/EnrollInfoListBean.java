/*
 * Wraps rows for a sectioned list adapter: one constructor builds a header row from a title, the
 * other builds a content row holding one required-list item.
 */
package com.zalvodex.guorentong.myapplication.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class EnrollInfoListBean extends SectionEntity<EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean> {

    public EnrollInfoListBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public EnrollInfoListBean(EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean) {
        super(requiredListBean);
    }
}
