/*
 * Shared base for presenters that drive a PrivateChatListView. It wraps attach and detach with
 * logging and calls the subclass hooks after the base class has updated the view reference. Its
 * helpers pass data to the view only while a view is still attached, and do nothing otherwise.
 */
package com.huawei.hwmchat.presenter;

import com.huawei.hwmchat.view.PrivateChatListView;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.Collections;
import java.util.List;

/**
 * 参会人基础presenter
 *
 */
public abstract class BaseListPresenter extends BasePresenter<PrivateChatListView> {
    /**
     * 关闭界面
     */
    public void closePage() {
        // Does nothing once the view has been detached or garbage-collected.
        if (isViewAttached()) {
            getView().closePage();
        }
    }

    @Override
    public void attachView(PrivateChatListView view) {
        // The reference is set first, so onAttachView can already reach the view through getView.
        super.attachView(view);
        HCLog.i(getTag(), "onAttachView");
        onAttachView();
    }

    @Override
    public void detachView() {
        // The reference is cleared first, so onDetachView can no longer reach the view.
        super.detachView();
        HCLog.i(getTag(), "onDetachView");
        onDetachView();
    }

    /**
     * 获取tag
     *
     * @return tag
     */
    public abstract String getTag();

    /**
     * onAttachView
     */
    public abstract void onAttachView();

    /**
     * onDetachView
     */
    public abstract void onDetachView();

    /**
     * 处理参会人的内容
     *
     * @param attendeeInfoList List of conference participants
     */
    public void processAudience(List<AttendeeInfo> attendeeInfoList) {
        if (isViewAttached()) {
            // A null list is replaced by an empty one, so the view always receives a non-null
            // list.
            if (attendeeInfoList == null) {
                attendeeInfoList = Collections.emptyList();
            }
            getView().updateAttendeeList(attendeeInfoList);
        }
    }

    /**
     * 处理空的内容
     *
     * @param emptyHint 搜索提示
     */
    public void setEmptyResultHint(String emptyHint) {
        if (isViewAttached()) {
            getView().setEmptyResultHint(emptyHint);
        }
    }
}
