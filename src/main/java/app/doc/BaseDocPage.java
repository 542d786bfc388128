/*
 * Wraps a document view as a page. onBindViews fetches the doc view, sets its fit mode, font and
 * annotation drawables, and registers this page as the view's event listener. Single taps toggle
 * the toolbar. Double taps are throttled by a shared timestamp; each handled one either refits a
 * drag-zoomed document to the screen orientation or calls onScreenSwitch. The root view's layout
 * params are kept both in a field and in the root's tag, so getDocLayoutParams can recover them.
 * Subclasses supply the page, toolbar, undo/redo and document lifecycle hooks. releaseDoc needs
 * docView, which is assigned only in onBindViews.
 */
package app.doc;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.panel.BaseView;
import app.chat.panel.RoutineCallback;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.AnnoFreepenEx;
import com.gensee.pdu.AnnoPointerEx;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public abstract class BaseDocPage extends BaseView implements OnDocViewEventListener {
    public GSDocViewGx docView;
    public RelativeLayout.LayoutParams docLayoutParams;
    public RoutineCallback pageListener;
    //两次双击处理之间的最小时间间隔（毫秒）
    public final int clickIntervalMs = 500;
    //上次处理双击事件的时间
    public long lastClickTime = Calendar.getInstance().getTimeInMillis();
    public BaseDocPage(View root, Object viewData) {
        super(root, viewData);
    }


    /**
     * 释放文档资源
     */
    public void releaseDoc() {

        // The view is paused, then closed, then destroyed, in that order; docView is assigned only
        // in onBindViews, so calling this earlier throws.
        docView.onPause();
        docView.closeDoc();
        docView.destroy();
    }

    /**
     * 设置页面监听事件
     * 
     * @param pageListener
     */
    public void setPageListener(RoutineCallback pageListener) {
        this.pageListener = pageListener;
    }


    @Override
    public void onBindViews(Object viewData) {
        // The params are also stored in the root's tag so getDocLayoutParams can restore the field
        // if it is later set to null.
        docLayoutParams = (RelativeLayout.LayoutParams)rootView.getLayoutParams();
        rootView.setTag(docLayoutParams);

        docView = (GSDocViewGx) findView(R.id.docView);
        docView.setEndAnimation(false);
        docView.showAdaptViewWidthAlignTop();
        docView.setOnDocViewClickedListener(this);

        // 设置字体类型
        Typeface ttfFaceSimsun = Typeface.createFromAsset(getContext2().getAssets(), "font/SimSun.ttf");
        docView.setTypeface(ttfFaceSimsun);

        // 设置标注点样式
        AnnoPointerEx.setPointerCircleDrawable((BitmapDrawable) getContext2().getResources()
                .getDrawable(R.drawable.anno_pointer));
        // Each resource is cast to BitmapDrawable, so it must decode as a bitmap or a
        // ClassCastException is thrown.
        AnnoPointerEx.setPointerCrossDrawable((BitmapDrawable) getContext2().getResources()
                .getDrawable(R.drawable.anno_pointer_cross));

        // 设置画笔样式
        AnnoFreepenEx.setFreepenExDrawable((BitmapDrawable) getContext2().getResources().getDrawable(
                R.drawable.freepen_ex));

    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onScreenSwitch();

    public abstract void undo();

    public abstract void redo();

    public abstract void resetUndoRedo();

    public abstract void toggleToolbar();

    public abstract void onPageSwitch();

    @Override
    public boolean onEndHDirection(IGSDocView ctrl, int groupDiff, int pageDiff) {
        return false;
    }

    @Override
    public boolean onDoubleClicked(IGSDocView docView) {
        // The double tap is always reported as consumed, even when handleDoubleClick drops it for
        // arriving too soon.
        handleDoubleClick(docView);
        return true;
    }

    @Override
    public boolean onSingleClicked(IGSDocView docView) {
        toggleToolbar();
        return true;
    }

    public boolean isDragEnabled() {
        return true;
    }

    public void onPageIndexChanged(int curPage) {
    }

    public abstract void onPageShow();

    public abstract void onPageHide();

    public abstract void onDocClose();

    public abstract void onDocLoaded();

    public abstract void onDocError();

    @Override
    public void setVisible(boolean isShow) {
        super.setVisible(isShow);
    }

    /**
     * 获取docView
     */
    public GSDocViewGx getDocView() {
        return docView;
    }

    /* 双击文档 */
    private void handleDoubleClick(IGSDocView docView) {
        
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: with the last handled tap at 1000 ms, a tap at 1400 (gap 400 < 500) is dropped
        // and lastClickTime stays 1000; a tap at 1600 is handled and becomes the new reference.
        if (curClickTime - lastClickTime < clickIntervalMs) {
            return;
        }

        // A drag-zoomed document is refit: width-fit aligned to the top in portrait, height-fit
        // aligned to the left otherwise. An unzoomed document instead triggers the subclass screen
        // switch.
        if (docView.isDragScale()) {
            boolean isPortrait = getContext2().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                docView.showAdaptViewWidthAlignTop();
            } else {
                docView.showAdaptViewHeightAlignLeft();
            }
        } else {
            onScreenSwitch();
        }

        // Only handled taps update the timestamp, so dropped taps do not extend the waiting
        // window.
        lastClickTime = curClickTime;

    }

    public RelativeLayout.LayoutParams getDocLayoutParams() {
        // Falls back to the params that onBindViews stored in the root's tag.
        if (docLayoutParams == null) {
            docLayoutParams = (RelativeLayout.LayoutParams) rootView.getTag();
        }
        return docLayoutParams;
    }

    public void applyLayoutParams(RelativeLayout.LayoutParams lp) {

        rootView.setLayoutParams(lp);
    }

}
