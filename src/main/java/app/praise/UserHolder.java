/*
 * View holder that only keeps a UserProvider and forwards user updates to it. Binding and
 * initialisation do nothing, and clicks are only passed to SensorsDataAutoTrackHelper. setProvider
 * must be called before updateUser, which calls the provider directly.
 */
package app.praise;

import android.view.View;

import com.gensee.routine.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;

/**
 * 提供对外显示接口
 */
public class UserHolder extends BaseView {
    public UserProvider provider;

    public UserHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    public void onBindViews(Object o) {

    }

    @Override
    public void onPreInit(Object o) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public UserProvider getProvider() {
        return provider;
    }

    public void updateUser(UserInfo info) {
        this.provider.updateUser(info);
    }

    public void setProvider(UserProvider provider) {
        this.provider = provider;
    }
}
