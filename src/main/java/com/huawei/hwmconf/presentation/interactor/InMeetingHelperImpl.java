/*
 * Creates each in-meeting helper lazily on the first call to its getter and passes each one the
 * same InMeetingView. The helper is then cached in a field, so later calls return that same
 * instance. The fields are public, so assigning one directly replaces what its getter returns.
 * Setting a field back to null makes the next getter call build a fresh helper.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.view.InMeetingView;

public class InMeetingHelperImpl implements InMeetingHelper {

    /**
     * Set once in the constructor and handed to every helper that is created. Changing it later
     * affects only helpers not yet built.
     */
    public InMeetingView mInMeetingView;

    /**
     * Each helper field stays null until its getter first runs.
     */
    public CallHelper mCallHelper;

    public ChatHelper mChatHelper;

    public CommonHelper mCommonHelper;

    public ConfHelper mConfHelper;

    public ConfRecordHelper mConfRecordHelper;

    public DataConfHelper mDataConfHelper;

    public DeviceHelper mDeviceHelper;

    public ShareHelper mShareHelper;

    public WaitingRoomHelper mWaitingRoomHelper;

    /**
     * The constructor only stores the view and builds no helpers.
     */
    public InMeetingHelperImpl(final InMeetingView view) {
        this.mInMeetingView = view;
    }

    @Override
    public CallHelper getCallHelper() {
        // For example, the first call creates a CallHelperImpl, and every later call returns that
        // cached object. The other getters follow the same pattern.
        if (mCallHelper == null) {
            mCallHelper = new CallHelperImpl(mInMeetingView);
        }
        return mCallHelper;
    }

    @Override
    public ChatHelper getChatHelper() {
        if (mChatHelper == null) {
            mChatHelper = new ChatHelperImpl(mInMeetingView);
        }
        return mChatHelper;
    }

    @Override
    public CommonHelper getCommonHelper() {
        if (mCommonHelper == null) {
            mCommonHelper = new CommonHelperImpl(mInMeetingView);
        }
        return mCommonHelper;
    }

    @Override
    public ConfHelper getConfHelper() {
        if (mConfHelper == null) {
            mConfHelper = new ConfHelperImpl(mInMeetingView);
        }
        return mConfHelper;
    }

    @Override
    public ConfRecordHelper getConfRecordHelper() {
        if (mConfRecordHelper == null) {
            mConfRecordHelper = new ConfRecordHelperImpl(mInMeetingView);
        }
        return mConfRecordHelper;
    }

    @Override
    public DataConfHelper getDataConfHelper() {
        if (mDataConfHelper == null) {
            mDataConfHelper = new DataConfHelperImpl(mInMeetingView);
        }
        return mDataConfHelper;
    }

    @Override
    public DeviceHelper getDeviceHelper() {
        if (mDeviceHelper == null) {
            mDeviceHelper = new DeviceHelperImpl(mInMeetingView);
        }
        return mDeviceHelper;
    }

    @Override
    public ShareHelper getShareHelper() {
        if (mShareHelper == null) {
            mShareHelper = new ShareHelperImpl(mInMeetingView);
        }
        return mShareHelper;
    }

    @Override
    public WaitingRoomHelper getWaitingRoomHelper() {
        if (mWaitingRoomHelper == null) {
            // The waiting room helper is built the same way, with the shared view and cached on
            // first use.
            mWaitingRoomHelper = new WaitingRoomHelperImpl(mInMeetingView);
        }
        return mWaitingRoomHelper;
    }
}
