/*
 * A dropdown menu: a PopupWindow wraps a ListView whose rows are built on the fly from a list of
 * strings. Callers add items, attach a listener and call show with an anchor view. A tap reports
 * the row position, records it as the highlighted selection and closes the menu.
 */
package app.videoutil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import java.util.ArrayList;

public class PopupMenu implements AdapterView.OnItemClickListener {
    public Context context;
    public OnItemSelectListener listener;

    /**
     * Read directly by MenuAdapter; the add methods do not notify the adapter, so the list picks
     * up new entries only when it next lays out.
     */
    public ArrayList<String> items;
    public ListView listView;

    public PopupWindow popupWindow;
    /**
     * Position whose row gets the highlight colour; a value outside the item range highlights
     * nothing.
     */
    public int selectedIndex;

    public interface OnItemSelectListener {
        void onItemSelected(int i);
    }

    /**
     * Builds the whole view tree once. -2 is WRAP_CONTENT, the list gets 3 dp padding at top and
     * bottom, and the popup takes its fixed width from popmenu_width.
     */
    public PopupMenu(Context context, int backgroundRes, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items = new ArrayList<>();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundResource(backgroundRes);
        ListView listView = new ListView(context);
        this.listView = listView;
        listView.setPadding(0, PlayerUtils.dpToPx(context, 3), 0, PlayerUtils.dpToPx(context, 3));
        relativeLayout.addView(this.listView, new RelativeLayout.LayoutParams(-2, -2));
        this.listView.setAdapter(new MenuAdapter());
        this.listView.setOnItemClickListener(this);
        PopupWindow popupWindow = new PopupWindow(relativeLayout, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), -2);
        this.popupWindow = popupWindow;
        // Gives the popup a transparent background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public final class MenuAdapter extends BaseAdapter {

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public MenuAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        /**
         * Builds a fresh row on every call and ignores the recycled view. Rule 13 is
         * CENTER_IN_PARENT, so the white text is centred in a row at least 26 dp high.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            TextView textView = new TextView(context);
            textView.setTextSize(16.0f);
            textView.setText(items.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTag(i);
            if (selectedIndex == i) {
                relativeLayout.setBackgroundColor(-2144094747);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13);
            relativeLayout.addView(textView, layoutParams);
            relativeLayout.setMinimumHeight(PlayerUtils.dpToPx(context, 26));
            return relativeLayout;
        }
    }

    public void addItem(String str) {
        this.items.add(str);
    }

    public void addItems(String[] strArr) {
        for (String item : strArr) {
            this.items.add(item);
        }
    }

    public void dismissMenu() {
        this.popupWindow.dismiss();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the popup below the anchor, moved down by popmenu_yoff. update() applies the focusable
     * and outside-touch flags, which are set after the window is already showing.
     */
    public void show(View view) {
        this.popupWindow.showAsDropDown(view, 0, this.context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    /**
     * When no listener is set, the selection is not recorded, but the menu still closes and the
     * tap is still passed to the auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OnItemSelectListener onItemSelectListener = this.listener;
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(position);
            this.selectedIndex = position;
            // Redraws the list so the row at the new selectedIndex can show the highlight.
            this.listView.invalidate();
        }
        dismissMenu();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
}
