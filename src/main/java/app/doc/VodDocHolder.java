/*
 * Hosts the document view of VOD playback and keeps the side screen-switch panel in step with the
 * document's state. onBindViews binds docView and creates rightPanel, which the other callbacks
 * use, so it must run first. Showing the page picks a fit mode from the orientation, and a
 * document error makes the switch button visible again. Toolbar callbacks become show and hide
 * timing for the panel bar, and any page-size report hides the placeholder view.
 */
package app.doc;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.chat.manager.VodPlayer;

import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

import ui.screenswitch.SwitchScreenHolder;

public class VodDocHolder extends BaseDocPage implements SwitchScreenHolder.SwitchListener, VodPlayer.PageSizeListener {

    public SwitchScreenHolder rightPanel;
    public View defView;

    public VodDocHolder(View rootView, Object params) {
        super(rootView, params);
    }

    @Override
    public void onPreInit(Object params) {

    }

    @Override
    public void onPageShow() {
        // Makes the root fill its RelativeLayout parent before a fit mode is chosen.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int orientation = getContext2().getResources().getConfiguration().orientation;
        // In portrait the page is fitted to the width and aligned to the top through onDocClose;
        // any other orientation fits it to the height, aligned left, through onPageHide.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            onDocClose();
        } else {
            onPageHide();
        }
    }

    @Override
    public void onPageHide() {
        docView.showAdaptViewHeightAlignLeft();
        rightPanel.setSwitchSelected(true);
        rightPanel.setSwitchVisible(false);
    }

    @Override
    public void onDocClose() {
        docView.showAdaptViewWidthAlignTop();
        rightPanel.setSwitchSelected(true);
        rightPanel.setSwitchVisible(false);
    }

    /**
     * Unlike the close and hide paths, an error leaves the switch button visible and unselected.
     */
    @Override
    public void onDocError() {
        docView.showAdaptViewWidthAlignTop();
        rightPanel.setSwitchSelected(false);
        rightPanel.setSwitchVisible(true);

    }

    @Override
    public void onDocLoaded() {

    }

    @Override
    public void onIndexChanged(int screenMode) {
        // Passes the new screen mode to pageListener with 2 as the page argument; nothing happens
        // when no listener is set.
        if (null != pageListener) pageListener.setLayout(2, screenMode);
    }

    @Override
    public void onScreenSwitch() {
        if (null != pageListener) pageListener.setCurrentPage(2);
    }

    @Override
    public void onBindViews(Object params) {
        // The base binding runs first, and then docView is bound from this layout.
        super.onBindViews(params);
        docView = (GSDocViewGx) findView(R.id.docView);
        rightPanel = new SwitchScreenHolder(findView(R.id.rightRl), null);
        rightPanel.setSwitchListener(this);
        defView = findView(R.id.relDef);
    }

    @Override
    public boolean onSingleClicked(IGSDocView igsDocView) {
        rightPanel.toggleBar();
        // Document onSingleClicked
        return super.onSingleClicked(igsDocView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setVisible(boolean visible) {
        // docView's visibility is set before the base class handles the rest.
        docView.setVisibility(visible ? View.VISIBLE : View.GONE);
        super.setVisible(visible);
    }

    /**
     * Redo keeps the panel bar shown, undo schedules it to hide, and resetUndoRedo hides it at
     * once.
     */
    @Override
    public void redo() {
        rightPanel.keepBarShown();
    }

    @Override
    public void undo() {
        rightPanel.scheduleHide();
    }

    @Override
    public void resetUndoRedo() {
        rightPanel.hideBarNow();
    }

    @Override
    public void toggleToolbar() {
        ((VodActivity) getContext2()).resetVideoView();
    }

    @Override
    public void onPageSwitch() {
        rightPanel.hideBar();
    }

    /**
     * Hides the placeholder once any page reports a size, whatever its id or dimensions; the
     * change is posted rather than applied inside the player callback.
     */
    @Override
    public void onPageSize2(int pageId, int width, int height) {
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                defView.setVisibility(View.GONE);
            }
        });
    }
}
