/*
 * Lists interpretation language channels in a vertical RecyclerView backed by a
 * SelectableItemAdapter, with LanguageChannelPresenter as the adapter's listener. Resume, pause,
 * stop and destroy are forwarded to the presenter, which pushes the list and selected position
 * back through updateLanguageList and setSelectedLanguage. Both of those post their work to the UI
 * thread.
 */
package com.huawei.hwmconf.presentation.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.SelectableItemAdapter;
import com.huawei.hwmconf.presentation.presenter.LanguageChannelPresenter;
import com.huawei.hwmconf.presentation.view.LanguageChannelView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=languagechannel")
public class LanguageChannelActivity extends InMeetingBaseActivity implements LanguageChannelView {
    public static final String TAG = LanguageChannelActivity.class.getSimpleName();

    public LanguageChannelPresenter languageChannelPresenter;
    public RecyclerView languageChannelView;
    public SelectableItemAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_language_channel;
    }

    @Override
    public void initNavigation() {
        NavigationBar navigationBar = initNavigationBar(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_Interpret), null);
        ConfUI.getInstance();
        ConfUI.getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
    }

    @Override
    public void initView() {
        LayoutUtil.setKeepScreenOn(this);
        languageChannelView = findViewById(R.id.language_channel_list);
        // The adapter starts with no data; rows arrive later from the presenter through
        // updateLanguageList.
        adapter = new SelectableItemAdapter(this, null);
        languageChannelView.setAdapter(adapter);
        languageChannelView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
    }

    @Override
    public void setPresenter() {
        languageChannelPresenter = new LanguageChannelPresenter(this);
        // Depends on the adapter created in initView; initView must have run before this.
        adapter.setListener(languageChannelPresenter);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the screen-on flag set in initView is released, then the
        // presenter is destroyed and nulled so the guarded lifecycle calls become no-ops.
        super.destroy();
        LayoutUtil.releaseScreenOn(this);
        if (languageChannelPresenter != null) {
            languageChannelPresenter.onDestroy();
            languageChannelPresenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (languageChannelPresenter != null) {
            languageChannelPresenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (languageChannelPresenter != null) {
            languageChannelPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (languageChannelPresenter != null) {
            languageChannelPresenter.onPause();
        }
    }

    @Override
    public void updateLanguageList(List<? extends SelectableItemAdapter.SelectableItemData> list) {
        // Posted to the UI thread, and skipped if the adapter does not exist.
        runOnUiThread(() -> {
            if (adapter != null) {
                adapter.updateDataList(list);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen; the presenter is not told about it.
        finish();
    }

    @Override
    public void setSelectedLanguage(int position) {
        // The position is handed to the adapter unchanged on the UI thread.
        runOnUiThread(() -> {
            if (adapter != null) {
                adapter.setSelectedPosition(position);
            }
        });
    }
}
