package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import com.huawei.hwmconf.presentation.adapter.SelectableItemAdapter;
import java.util.List;

/**
 * What the language channel presenter asks of its screen.
 */
public interface LanguageChannelView extends InMeetingBaseView {
    void setSelectedLanguage(int position);

    void updateLanguageList(List<? extends SelectableItemAdapter.SelectableItemData> list);
}
