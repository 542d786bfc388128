package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.gensee.doc.CtrlMode;
import com.gensee.doc.DrawMode;
import com.gensee.doc.LINE_SIZE;
import com.gensee.doc.OnAnnoEraseUserIdListener;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.OnReAndUndoListener;
import com.gensee.taskret.OnTaskRet;

/* Stand-in for the Gensee streaming SDK class GSDocViewGx, which no registry serves: only the members the app calls. */
/* Shows the room's document pages and takes annotations: the stand-in keeps the drawing settings and
 * the undo/redo steps count, draws nothing of its own, and tells its listener of single and double taps. */
public class GSDocViewGx extends FrameLayout implements IGSDocView {
    public GSDocViewGx(Context context) { super(context); }
    public GSDocViewGx(Context context, AttributeSet attrs) { super(context, attrs); }
    public GSDocViewGx(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    private CtrlMode ctrlMode = CtrlMode.SIGHT;
    private DrawMode drawMode = DrawMode.PEN;
    private LINE_SIZE lineSize = LINE_SIZE.M;
    private int paintColor;
    private int steps;
    private int undone;
    private OnReAndUndoListener reAndUndoListener;
    private OnDocViewEventListener clickListener;
    private final GestureDetector taps = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDown(MotionEvent e) { return true; }
        @Override public boolean onSingleTapConfirmed(MotionEvent e) { return clickListener != null && clickListener.onSingleClicked(GSDocViewGx.this); }
        @Override public boolean onDoubleTap(MotionEvent e) { return clickListener != null && clickListener.onDoubleClicked(GSDocViewGx.this); }
    });

    public CtrlMode getCtrlMode() { return ctrlMode; }
    public void setCtrlMode(CtrlMode mode) { ctrlMode = mode; }
    public void setAnnoMakeType(DrawMode mode) { drawMode = mode; }
    public void setStrokeWidth(LINE_SIZE size) { lineSize = size; }
    public void setPaintColor(int color) { paintColor = color; }
    public void setTypeface(Typeface typeface) { }
    public void setOnPageOpenListener(OnPageOpenListener l) { }
    public void setOnDocViewClickedListener(OnDocViewEventListener l) { clickListener = l; }
    @Override public boolean onTouchEvent(MotionEvent event) { return taps.onTouchEvent(event); }
    public void setOnAnnoEraseUserIdListener(OnAnnoEraseUserIdListener l) { }
    public void setOnReAndUndoListener(OnReAndUndoListener l) { reAndUndoListener = l; }

    /** One annotation drawn by the user. */
    public void addStep() { steps++; undone = 0; notifySteps(); }

    public void undoStep() { if (steps > 0) { steps--; undone++; } notifySteps(); }

    public void redoStep() { if (undone > 0) { undone--; steps++; } notifySteps(); }

    public int getUndoStackSize() { return steps; }

    public int getRedoStackSize() { return undone; }

    public void eraseAll() { steps = 0; undone = 0; notifySteps(); }

    private void notifySteps() {
        if (reAndUndoListener != null) {
            reAndUndoListener.onPreStepEnable(steps > 0);
            reAndUndoListener.onNextStepEnable(undone > 0);
        }
    }

    /**
     * The empty methods from here down do nothing in this stub, which holds no document, page or
     * renderer to close, reset or release.
     */
    public void closeDoc() { }
    public void destroy() { }
    public void onPause() { }
    public void resetDocPage() { }
    public void resetStatus() { }
    public void setEndAnimation(boolean end) { }
    /**
     * This stub runs no animation: it reports success to the callback at once, with id 0 and empty
     * text.
     */
    public void nextAnimation(OnTaskRet ret) { if (ret != null) ret.onTaskRet(true, 0, ""); }
    public void showAdaptView() { }
    @Override public boolean isDragScale() { return false; }
    @Override public void showAdaptViewHeightAlignLeft() { }
    @Override public void showAdaptViewWidthAlignTop() { }
}
