/*
 * Holds the style of one scatter series: shape size, an m3.e shape renderer, line width and shape
 * color, each read through the ScatterSet getters. setScatterShape turns a
 * ScatterChart.ScatterShape into a renderer through createShapeRenderer. copy builds a new series
 * from copies of each entry, then copyTo applies base settings through copyScatterBaseTo and the
 * fields declared here.
 */
package chart.dataset;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import datasets.ScatterSet;

public class ScatterDataSet extends ScatterBaseDataSet<Entry> implements ScatterSet {

    /** 形状大小 */
    public float scatterShapeSize = 15f;

    /** 形状渲染器 */
    public m3.e shapeRenderer = new m3.f();

    /** 线条粗细 */
    public float lineWidth = 0f;

    /** 形状图颜色 */
    public int scatterShapeColor = 1122867;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getScatterShapeSize() {
        return scatterShapeSize;
    }

    @Override
    public int getScatterShapeColor() {
        return scatterShapeColor;
    }

    /**
     * Each call returns a new instance for one of the seven listed shapes. A shape not listed
     * returns null. A null shape makes the enum switch throw NullPointerException.
     */
    public static m3.e createShapeRenderer(ScatterChart.ScatterShape shape) {
        switch (shape) {
            case SQUARE:
                return new m3.f();
            case CIRCLE:
                return new m3.c();
            case TRIANGLE:
                return new m3.g();
            case CROSS:
                return new m3.d();
            case X:
                return new m3.h();
            case CHEVRON_UP:
                return new m3.b();
            case CHEVRON_DOWN:
                return new m3.a();
            default:
                return null;
        }
    }

    @Override
    public DataSet<Entry> copy() {
        List<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mEntries.size(); i++) {
            yVals.add(mEntries.get(i).copy());
        }
        // The new series starts from its defaults, and the copyTo call after it overwrites them.
        ScatterDataSet copied = new ScatterDataSet(yVals, getLabel());
        copyTo(copied);
        return copied;
    }

    @Override
    public m3.e getShapeRenderer() {
        return shapeRenderer;
    }

    public void copyTo(ScatterDataSet scatterDataSet) {
        super.copyScatterBaseTo(scatterDataSet);
        scatterDataSet.scatterShapeSize = scatterShapeSize;
        // The renderer reference itself is assigned, so the copy and this series share one
        // renderer object.
        scatterDataSet.shapeRenderer = shapeRenderer;
        scatterDataSet.lineWidth = lineWidth;
        scatterDataSet.scatterShapeColor = scatterShapeColor;
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        // A fresh renderer replaces the current one. A shape not listed in createShapeRenderer
        // leaves shapeRenderer null, and getShapeRenderer then returns null.
        shapeRenderer = createShapeRenderer(shape);
    }

    public void setScatterShapeColor(int shapeColor) {
        scatterShapeColor = shapeColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setScatterShapeSize(float size) {
        scatterShapeSize = size;
    }

    public void setShapeRenderer(m3.e shapeRenderer) {
        this.shapeRenderer = shapeRenderer;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
