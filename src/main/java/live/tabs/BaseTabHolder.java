package live.tabs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.genseelib.R;

import app.chat.panel.BaseView;

/**
 * The room's tab row (lyTab1 to lyTab5, those the layout has): a tapped tab becomes the selected
 * one and the screen (data, a View.OnClickListener) is told, so it shows that tab's content. The
 * selected tab is kept across a recreated screen.
 */
public abstract class BaseTabHolder extends BaseView {
    private static final String KEY_ACTIVE_TAB = "ACTIVE_TAB_ID";
    private static final int[] TAB_IDS = {R.id.lyTab1, R.id.lyTab2, R.id.lyTab3, R.id.lyTab4, R.id.lyTab5};

    public View.OnClickListener tabListener;
    public int activeTabId = R.id.lyTab1;

    public BaseTabHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {
        tabListener = (View.OnClickListener) data;
    }

    @Override
    public void onBindViews(Object data) {
        for (int id : TAB_IDS) {
            View tab = findView(id);
            if (tab != null) {
                tab.setOnClickListener(this);
            }
        }
        selectTab(activeTabId);
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
        if (tabListener != null) {
            tabListener.onClick(v);
        }
    }

    public void selectTab(int tabId) {
        activeTabId = tabId;
        for (int id : TAB_IDS) {
            View tab = findView(id);
            if (tab != null) {
                tab.setSelected(id == tabId);
            }
        }
    }

    public int getActiveTabId() {
        return activeTabId;
    }

    /** The label of tab index (1 for lyTab1): the tab's own text, or its first text inside. */
    public void setTabLabel(int index, String label) {
        TextView text = findText(findView(TAB_IDS[index - 1]));
        if (text != null) {
            text.setText(label);
        }
    }

    public void setTab4Visible(boolean visible) {
        View tab = findView(R.id.lyTab4);
        if (tab != null) {
            tab.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreateState(Bundle state) {
        onSaveState(state);
    }

    @Override
    public void onSaveState(Bundle state) {
        state.putInt(KEY_ACTIVE_TAB, activeTabId);
    }

    /** Shows again the tab that was selected, as if it had been tapped. */
    @Override
    public void onRestoreState(Bundle state) {
        if (state != null && state.containsKey(KEY_ACTIVE_TAB)) {
            View tab = findView(state.getInt(KEY_ACTIVE_TAB));
            if (tab != null) {
                onClick(tab);
            }
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
