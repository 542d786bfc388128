/*
 * Controls the annotation toolbar over the document view: the pen button opens a picker of three
 * stroke sizes and eight colours, a rubber button toggles erase mode, and other buttons clear all
 * marks, undo and redo. Each choice goes straight to docView and is mirrored in the selected state
 * of the picker buttons and in the pen button's image. Pen and rubber exclude each other: turning
 * one on clears the other's state, and turning either off returns docView to sight mode. resetPen
 * restores a medium black pen in sight mode after binding and whenever the toolbar collapses.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.doc.UndoRedoPage;
import com.gensee.doc.CtrlMode;
import com.gensee.doc.DrawMode;
import com.gensee.doc.LINE_SIZE;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 桌面批注画笔：橡皮擦、清空、撤销操作
 */
public class PenToolHolder extends UndoRedoPage {

    public ImageView selectIv;
    //笔类型
    public LinearLayout selectLayout;
    public LinearLayout sizeLayout;
    public LinearLayout colorLayout;

    //笔尺寸
    public ImageView sizeOneIv;
    public ImageView sizeThreeIv;
    public ImageView sizeSixIv;

    //	笔颜色
    public ImageView blackIv;
    public ImageView redIv;
    public ImageView greenIv;
    public ImageView roseRedIv;
    public ImageView blueIv;
    public ImageView yellowIv;
    public ImageView orangeIv;
    public ImageView coffeeIv;

    //橡皮擦
    public ImageView rubberIv;
    //清空
    public ImageView clearIv;

    /**
     * Remembered choices; selectedColorView decides the pen image when the picker reopens.
     */
    public View selectedSizeView;
    public View selectedColorView;

    public PenToolHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
        // Every button gets this holder as click listener, so all taps arrive in onClick.
        selectIv = (ImageView) findView(R.id.pen_select_iv);
        selectIv.setOnClickListener(this);

        selectLayout = (LinearLayout) findView(R.id.pen_select_ly);
        sizeLayout = (LinearLayout) findView(R.id.pen_select_size_ly);
        colorLayout = (LinearLayout) findView(R.id.pen_select_color_ly);

        sizeOneIv = (ImageView) findView(R.id.pen_size_one_iv);
        sizeOneIv.setOnClickListener(this);

        sizeThreeIv = (ImageView) findView(R.id.pen_size_three_iv);
        sizeThreeIv.setOnClickListener(this);

        sizeSixIv = (ImageView) findView(R.id.pen_size_six_iv);
        sizeSixIv.setOnClickListener(this);

        blackIv = (ImageView) findView(R.id.pen_color_black_iv);
        blackIv.setOnClickListener(this);

        redIv = (ImageView) findView(R.id.pen_color_red_iv);
        redIv.setOnClickListener(this);

        greenIv = (ImageView) findView(R.id.pen_color_green_iv);
        greenIv.setOnClickListener(this);

        roseRedIv = (ImageView) findView(R.id.pen_color_rose_red_iv);
        roseRedIv.setOnClickListener(this);

        blueIv = (ImageView) findView(R.id.pen_color_blue_iv);
        blueIv.setOnClickListener(this);

        yellowIv = (ImageView) findView(R.id.pen_color_yellow_iv);
        yellowIv.setOnClickListener(this);

        orangeIv = (ImageView) findView(R.id.pen_color_orange_iv);
        orangeIv.setOnClickListener(this);

        coffeeIv = (ImageView) findView(R.id.pen_color_coffee_iv);
        coffeeIv.setOnClickListener(this);

        rubberIv = (ImageView) findView(R.id.pen_rubber_iv);
        rubberIv.setOnClickListener(this);

        clearIv = (ImageView) findView(R.id.pen_clear_iv);
        clearIv.setOnClickListener(this);

        // The undo and redo buttons are assigned here, before super.onBindViews runs.
        preStepButton = (ImageView) findView(R.id.pen_pre_step_iv);
        preStepButton.setOnClickListener(this);

        nextStepButton = (ImageView) findView(R.id.pen_next_step_iv);
        nextStepButton.setOnClickListener(this);

        super.onBindViews(data);

        // Each bind ends with the default pen and sight mode.
        resetPen();
    }

    @Override
    @SuppressLint("WrongConstant")
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pen_select_iv) {
            // The draw type becomes PEN on every tap, whether the picker opens or closes.
            docView.setAnnoMakeType(DrawMode.PEN);
            int visible = selectLayout.getVisibility();
            // Opening shows the picker, enters edit mode and restores the last colour's image;
            // closing hides it, shows the default image and returns to sight mode. Example: red
            // chosen, picker closed, reopened gives pen_red.
            if (visible != View.VISIBLE) {
                selectLayout.setVisibility(View.VISIBLE);
                docView.setCtrlMode(CtrlMode.EDIT);
                updatePenImage();
            } else {
                selectLayout.setVisibility(View.GONE);
                selectIv.setBackgroundResource(R.drawable.pen_default);
                docView.setCtrlMode(CtrlMode.SIGHT);
            }
            //取消橡皮擦选中态
            if (rubberIv.isSelected()) {
                rubberIv.setSelected(!rubberIv.isSelected());
            }
        } else if (id == R.id.pen_size_one_iv) {
            // The size buttons one, three and six map to LINE_SIZE L, M and H.
            docView.setStrokeWidth(LINE_SIZE.L);
            selectSize(v);
        } else if (id == R.id.pen_size_three_iv) {
            docView.setStrokeWidth(LINE_SIZE.M);
            selectSize(v);
        } else if (id == R.id.pen_size_six_iv) {
            docView.setStrokeWidth(LINE_SIZE.H);
            selectSize(v);
        } else if (id == R.id.pen_color_black_iv) {
            // Each colour sets the paint, tints the pen image and marks its button; the picker
            // stays open.
            docView.setPaintColor(colorOf(R.color.gl_pen_black));
            selectIv.setBackgroundResource(R.drawable.pen_black);
            selectColor(v);
        } else if (id == R.id.pen_color_red_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_red));
            selectIv.setBackgroundResource(R.drawable.pen_red);
            selectColor(v);
        } else if (id == R.id.pen_color_green_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_green));
            selectIv.setBackgroundResource(R.drawable.pen_green);
            selectColor(v);
        } else if (id == R.id.pen_color_rose_red_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_rose_red));
            selectIv.setBackgroundResource(R.drawable.pen_rose_red);
            selectColor(v);
        } else if (id == R.id.pen_color_blue_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_blue));
            selectIv.setBackgroundResource(R.drawable.pen_blue);
            selectColor(v);
        } else if (id == R.id.pen_color_yellow_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_yellow));
            selectIv.setBackgroundResource(R.drawable.pen_yellow);
            selectColor(v);
        } else if (id == R.id.pen_color_orange_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_orange));
            selectIv.setBackgroundResource(R.drawable.pen_orange);
            selectColor(v);
        } else if (id == R.id.pen_color_coffee_iv) {
            docView.setPaintColor(colorOf(R.color.gl_pen_coffee));
            selectIv.setBackgroundResource(R.drawable.pen_coffee);
            selectColor(v);
        } else if (id == R.id.pen_rubber_iv) {
            //切换为橡皮模式
            rubberIv.setSelected(!rubberIv.isSelected());
            // Rubber on means edit mode with ERASE; rubber off returns to sight mode, not to the
            // pen.
            if (rubberIv.isSelected()) {
                docView.setCtrlMode(CtrlMode.EDIT);
                docView.setAnnoMakeType(DrawMode.ERASE);
            } else {
                docView.setCtrlMode(CtrlMode.SIGHT);
            }
            if (selectLayout.getVisibility() == View.VISIBLE) { //取消画笔选中态
                selectLayout.setVisibility(View.GONE);
                selectIv.setBackgroundResource(R.drawable.pen_default);
            }
        } else if (id == R.id.pen_clear_iv) {
            //清空
            docView.eraseAll();
            // Clearing the page also resets the undo/redo history.
            resetUndoRedo();
        } else if (id == R.id.pen_pre_step_iv) {
            undo();
        } else if (id == R.id.pen_next_step_iv) {
            redo();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("WrongConstant")
    public void setExpanded(boolean expanded) {
        // Collapsing hides the picker and restores the defaults, so the next opening starts with a
        // medium black pen in sight mode; expanding keeps the current settings.
        if (expanded) {
            setVisible(true);
        } else {
            setVisible(false);
            selectLayout.setVisibility(View.GONE);
            resetPen();
        }
    }

    /**
     * Marks the medium size and black buttons, shows the default pen image, then applies the same
     * values to docView and turns the rubber off.
     */
    private void resetPen() {
        //	尺寸
        selectSize(sizeThreeIv);
        //	颜色
        selectColor(blackIv);

        //	设置图片
        selectIv.setBackgroundResource(R.drawable.pen_default);
        //	默认
        selectedSizeView = sizeThreeIv;
        selectedColorView = blackIv;
        // docView gets black and M so what is drawn matches the marked buttons.
        docView.setPaintColor(colorOf(R.color.gl_pen_black));
        docView.setStrokeWidth(LINE_SIZE.M);
        docView.setCtrlMode(CtrlMode.SIGHT);
        rubberIv.setSelected(false);
    }

    private void updatePenImage() {
        // Maps the remembered colour button to its tinted pen image; a null or unlisted view
        // leaves the image as it is.
        if (selectedColorView != null) {
            if (selectedColorView == blackIv) {
                selectIv.setBackgroundResource(R.drawable.pen_black);
            } else if (selectedColorView == redIv) {
                selectIv.setBackgroundResource(R.drawable.pen_red);
            } else if (selectedColorView == greenIv) {
                selectIv.setBackgroundResource(R.drawable.pen_green);
            } else if (selectedColorView == roseRedIv) {
                selectIv.setBackgroundResource(R.drawable.pen_rose_red);
            } else if (selectedColorView == blueIv) {
                selectIv.setBackgroundResource(R.drawable.pen_blue);
            } else if (selectedColorView == yellowIv) {
                selectIv.setBackgroundResource(R.drawable.pen_yellow);
            } else if (selectedColorView == orangeIv) {
                selectIv.setBackgroundResource(R.drawable.pen_orange);
            } else if (selectedColorView == coffeeIv) {
                selectIv.setBackgroundResource(R.drawable.pen_coffee);
            }
        }
    }

    private void selectColor(View newSelectedView) {
        selectedColorView = newSelectedView;
        // Compares ids so only the matching child is marked and every other one is cleared; with
        // unique ids exactly one colour looks selected.
        int childCount = colorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = colorLayout.getChildAt(i);
            boolean selected = newSelectedView.getId() == childAt.getId();
            childAt.setSelected(selected);
        }
    }

    private void selectSize(View newSelectedView) {
        selectedSizeView = newSelectedView;
        int childCount = sizeLayout.getChildCount();
        // Same id-matching rule as selectColor, applied to the size buttons.
        for (int i = 0; i < childCount; i++) {
            View childAt = sizeLayout.getChildAt(i);
            boolean selected = newSelectedView.getId() == childAt.getId();
            childAt.setSelected(selected);
        }
    }

    private int colorOf(int res) {
        // Returns the packed ARGB int of a colour resource, read through the holder's context.
        return getContext2().getResources().getColor(res);
    }
}
