/*
 * Connects undo and redo controls to the document view passed in as viewData. onBindViews
 * registers this page as the view's erase-user and undo/redo listener. The view then reports
 * whether previous and next steps are available, and this page enables the buttons to match. Both
 * buttons are disabled on a document or page switch and on reset, and undo and redo forward to the
 * view.
 */
package app.doc;

import android.view.View;
import android.widget.ImageView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.gensee.doc.OnAnnoEraseUserIdListener;
import com.gensee.pdu.OnReAndUndoListener;
import com.gensee.view.GSDocViewGx;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UndoRedoPage extends BaseView implements OnAnnoEraseUserIdListener, OnReAndUndoListener {
    public GSDocViewGx docView;
    public ImageView preStepButton;
    public ImageView nextStepButton;
    public UndoRedoPage(View root, Object viewData) {
        super(root, viewData);
    }

    @Override
    public void onBindViews(Object viewData) {
        // viewData must be a GSDocViewGx, or the cast throws.
        GSDocViewGx docView = (GSDocViewGx) viewData;
        this.docView = docView;

        docView.setOnAnnoEraseUserIdListener(this);
        docView.setOnReAndUndoListener(this);

    }

    @Override
    public long getAnnoEraseUserId() {
        // Returns the self user's id, or 0 while no self user is known.
        if (RtLiveRoom.getInstance().getSelfUser() != null) {
            return RtLiveRoom.getInstance().getSelfUser().getId();
        } else {
            return 0;
        }
    }

    @Override
    public void onPreInit(Object viewData) {

    }

    @Override
    public void onNextStepEnable(boolean isEnable) {

        nextStepButton.setEnabled(isEnable);
    }

    @Override
    public void onPreStepEnable(boolean isEnable) {

        preStepButton.setEnabled(isEnable);
    }

    @Override
    public void onSwitchDocOrPage() {

        nextStepButton.setEnabled(false);
        preStepButton.setEnabled(false);
    }

    public void redo() {
        docView.redoStep();
    }

    public void undo() {
        docView.undoStep();
    }

    public void resetUndoRedo() {
        // Resets the view's step state and disables both buttons until the view reports available
        // steps again.
        docView.resetStatus();
        nextStepButton.setEnabled(false);
        preStepButton.setEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
