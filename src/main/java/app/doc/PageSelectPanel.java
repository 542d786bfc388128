/*
 * Shows the current document's pages as a numbered grid, reports the tapped index to one listener
 * and then closes itself. The grid reads the SDK's current document on every refresh and every
 * time a cell is bound. The highlighted cell is the page whose id equals that document's current
 * page. The root consumes every touch, so taps do not reach the views underneath while the panel
 * is open.
 */
package app.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PageSelectPanel extends BaseView {
    public GridView pageGrid;
    public PageAdapter pageAdapter;
    public ImageView backView;
    public OnPageSelectListener listener;

    public PageSelectPanel(View rootView, Object object) {
        super(rootView, object);
    }

    public interface OnPageSelectListener {
        void onPageSelected(int page);
    }

    @Override
    public void onBindViews(Object object) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//拦截touch事件
            }
        });
        backView = (ImageView) findView(R.id.back);
        backView.setOnClickListener(this);
        pageAdapter = new PageAdapter();
        pageGrid = (GridView) findView(R.id.page_gd);
        pageGrid.setAdapter(pageAdapter);
        refreshPages();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With no current document the grid keeps the pages it already had.
     */
    public void refreshPages() {
        PduDoc pduDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
        if (pduDoc != null) {
            pageAdapter.notifyData(pduDoc.getPages());
        }

    }

    public class PageAdapter extends AbstractAdapter {

        @Override
        public View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_page_item_layout, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View view) {
            return new PageViewHolder(view);
        }

        public class PageViewHolder extends AbstractViewHolder {
            public TextView pageIndexView;

            public PageViewHolder(View v) {
                super(v);
            }

            /**
             * Resets the highlight first so a bound view never keeps an earlier selection. Labels
             * are 1-based (position 0 shows "1"), but the listener receives the 0-based position,
             * which indexes the document's page list.
             */
            @Override
            public void initValue(final int position) {
                PduPage pduPage = (PduPage) PageAdapter.this.getItem(position);
                PduDoc doc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
                pageIndexView.setSelected(false);
                if (doc != null) {
                    PduPage curPage = doc.getCurPage();
                    if (curPage != null) {
                        if (curPage.getPageId() == pduPage.getPageId())
                            pageIndexView.setSelected(true);
                    }
                }
                pageIndexView.setText("" + (position + 1));
                // The listener runs before the panel hides, and the panel still hides when no
                // listener is set.
                pageIndexView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPageSelected(position);
                        PageSelectPanel.this.setVisible(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void initView(View view) {
                pageIndexView = (TextView) view.findViewById(R.id.page_index_tv);
            }
        }
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreInit(Object object) {

    }
}
