/*
 * Base presenter for the screens shown while moving between a main conference and its breakout
 * rooms. It keeps the view, a `destroyed` flag, and the tip name and ask-help flag that subclasses
 * read. It also takes a snapshot of the audio route when it is built, so `restoreAudioRoute` can
 * compare against it later. Apart from `onDestroy`, the lifecycle and navigation methods here only
 * log, and subclasses override the ones they need.
 */
package com.huawei.hwmconf.presentation.presenter.transition;

import com.huawei.hwmconf.presentation.presenter.Presenter;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

public class ConfTransitionPresenter implements Presenter {
    public static final String TAG = ConfTransitionPresenter.class.getSimpleName();

    public IConfTransitionView transitionView;
    public boolean destroyed;

    /**
     * Read once in the constructor, before any conference switch starts, and never updated
     * afterwards.
     */
    public AudioRouteType preAudioRouteType;
    public String uiTipName;
    public boolean byAnswerAskHelp;

    public ConfTransitionPresenter(IConfTransitionView transitionView) {
        this.transitionView = transitionView;
        this.preAudioRouteType = NativeSDK.getDeviceMgrApi().getAudioRoute();
    }

    public void backToMainConf() {
        HCLog.d(TAG, "backToMainConf");
    }

    public void enterBreakoutConf(String confId) {
        HCLog.d(TAG, "enterBreakoutConf");
    }

    public void enterOtherBreakoutConf(String confId) {
        HCLog.d(TAG, "enterOtherBreakoutConf");
    }

    @Override
    public void onDestroy() {
        // Subclasses check this flag in their connection callbacks, so no tips or view calls
        // happen once teardown has begun.
        destroyed = true;
    }

    @Override
    public void onPause() {
        HCLog.d(TAG, "onPause");

    }

    @Override
    public void onResume() {
        HCLog.d(TAG, "onResume");

    }

    @Override
    public void onStop() {
        HCLog.d(TAG, "onStop");

    }

    public void restoreAudioRoute() {
        // The audio route is compared by identity with the snapshot, and `changeAudioRouter` is
        // called only when the two differ; if they match, nothing is done or logged.
        if (preAudioRouteType != NativeSDK.getDeviceMgrApi().getAudioRoute()) {
            HWAudioManager.getInstance().changeAudioRouter();
            HCLog.i(TAG, "restoreAudioRoute");
        }
    }

    public void setUiTipName(String uiTipName) {
        this.uiTipName = uiTipName;
    }

    public void setByAnswerAskHelp(boolean byAnswerAskHelp) {
        this.byAnswerAskHelp = byAnswerAskHelp;
    }
}
