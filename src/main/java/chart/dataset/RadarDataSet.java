/*
 * Holds the drawing style of one radar-chart series and exposes it through the RadarSet getters.
 * The style covers whether the area is filled, fill and line colors, line alpha and width,
 * highlight circle radius and fill line width. copy builds a new series from copies of each entry,
 * then copyTo moves base-class settings through copyRadarBaseTo before the fields declared here.
 * The fields are public and the setters only assign, so no value is range-checked.
 */
package chart.dataset;

import android.graphics.Color;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

import datasets.RadarSet;

public class RadarDataSet extends RadarBaseDataSet<RadarEntry> implements RadarSet {

    // 是否有填充
    public boolean drawFilled = false;

    // 填充颜色
    public int fillColor = Color.WHITE;

    // 线条颜色
    public int lineColor = 1122867;

    /** 线条透明度 */
    public int alpha = 76;

    /** 线条粗细 */
    public float lineWidth = 3f;

    // 高亮圈圈半径
    public float highlightCircleRadius = 4f;

    // 填充线粗细
    public float fillLineWidth = 2f;

    public RadarDataSet(List<RadarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet<RadarEntry> copy() {
        // Each entry goes through RadarEntry.copy, so the new series gets its own list instead of
        // sharing mEntries.
        List<RadarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < mEntries.size(); i++) {
            yVals.add(mEntries.get(i).copy());
        }
        RadarDataSet copied = new RadarDataSet(yVals, getLabel());
        // Styling is applied after construction, so the constructor's defaults on the copy are
        // overwritten with this series' values.
        copyTo(copied);
        return copied;
    }

    @Override
    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public float getFillLineWidth() {
        return fillLineWidth;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void copyTo(RadarDataSet r) {
        // The base-class settings are copied first, then this class's fields are assigned to r,
        // which must not be null.
        super.copyRadarBaseTo(r);
        r.drawFilled = drawFilled;
        r.fillColor = fillColor;
        r.lineWidth = lineWidth;
        r.alpha = alpha;
        r.lineColor = lineColor;
        r.fillLineWidth = fillLineWidth;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setHighlightCircleRadius(float highlightCircleRadius) {
        this.highlightCircleRadius = highlightCircleRadius;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setFillLineWidth(float fillLineWidth) {
        this.fillLineWidth = fillLineWidth;
    }

    @Override
    public boolean isDrawFilled() {
        return drawFilled;
    }

    @Override
    public float getHighlightCircleRadius() {
        return highlightCircleRadius;
    }
}
