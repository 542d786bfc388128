/*
 * Computes the value stops for the radial axis of a RadarChart, then draws them as text along the
 * rotation angle and draws limit lines as closed polygons around the chart centre.
 * computeAxisValues writes its stops, a decimal count, and first, last and span values into the
 * axis read through b. The two draw methods turn a value into a radius by subtracting a base value
 * and multiplying by chart.getFactor(), then place it with ChartUtils.getPosition. The chart given
 * to the constructor supplies the centre, factor, rotation and slice angle, so the draw methods
 * need it.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Path;

import app.chart.axis.AxisBase;
import app.zoom.ChartPoint;
import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class YAxisRadarRenderer extends YAxisRenderer {

    public RadarChart chart;
    /**
     * Reused by drawLimitLines and reset for each limit line, so drawing allocates no Path.
     */
    public Path limitLinePath = new Path();

    public YAxisRadarRenderer(ZoomMatrixState viewPortHandler, YAxis yAxis, RadarChart chart) {
        super(viewPortHandler, yAxis, null);

        this.chart = chart;
    }

    @Override
    public void computeAxisValues(float min, float max) {

        AxisBase axis = b;

        int labelCount = axis.C();
        double range = Math.abs(max - min);

        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            axis.l = new float[0];
            axis.m = new float[0];
            axis.n = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = ChartUtils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (b.S())
            interval = interval < b.y() ? b.y() : interval;

        // Normalize interval
        double intervalMagnitude = ChartUtils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // This is the leading digit of the interval: if the magnitude comes back as 10, an
        // interval of 70 gives 7, which is above 5, so the interval widens to 100, while 30 gives
        // 3 and stays.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        final boolean centeringEnabled = b.L();
        // With centering on, the count starts at one, so the non-forced branch ends with one more
        // stop than it would otherwise.
        int n = centeringEnabled ? 1 : 0;

        // force label count
        if (b.R()) {

            // Forced mode spreads exactly labelCount stops evenly from min to max inclusive: min
            // 0, max 100 and five labels give step 25 and stops 0, 25, 50, 75, 100. The interval
            // above is then used only for the decimal count.
            float step = (float) range / (labelCount - 1);
            axis.n = labelCount;

            // Arrays are replaced only when too small, so a longer array from an earlier call is
            // kept, and readers must stop at the stored count rather than the array length.
            if (axis.l.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                axis.l = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++) {
                axis.l[i] = v;
                v += step;
            }

            n = labelCount;

            // no forced count
        } else {

            // first is the smallest multiple of the interval not below min, and centering moves it
            // one interval lower: min 3 with interval 20 gives 20, or 0 with centering.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }

            // last is the largest multiple of the interval not above max, passed through
            // ChartUtils.nextUp, and it bounds the counting loop below.
            double last = interval == 0.0 ? 0.0 : ChartUtils.nextUp(Math.floor(max / interval) * interval);

            double f;
            int i;

            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            // One stop is added past the counted ones. With min 0, max 95 and interval 20, the
            // loop counts 0 to 80 as five, n becomes 6, and the stops are 0, 20, 40, 60, 80, 100.
            n++;

            axis.n = n;

            if (axis.l.length < n) {
                // Ensure stops contains at least numStops elements.
                axis.l = new float[n];
            }

            f = first;
            for (i = 0; i < n; i++) {
                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;
                axis.l[i] = (float) f;
                f += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Gives enough decimals to show a sub-unit interval: 0.25 gives ceil(0.60) = 1, and
            // 0.05 gives ceil(1.30) = 2.
            axis.o = (int) Math.ceil(-Math.log10(interval));
        } else {
            axis.o = 0;
        }

        if (centeringEnabled) {

            if (axis.m.length < n) {
                axis.m = new float[n];
            }

            // Centered positions sit halfway between neighbouring stops, using the gap between the
            // first two: stops 0, 20, 40 give 10, 30, 50. This reads the second stop, so it
            // depends on there being at least two.
            float offset = (axis.l[1] - axis.l[0]) / 2f;

            for (int i = 0; i < n; i++) {
                axis.m[i] = axis.l[i] + offset;
            }
        }

        // The first and last stops are stored with their distance; a radius measured from H, as
        // drawLabels does, puts a value equal to the first stop at the centre.
        axis.H = axis.l[0];
        axis.G = axis.l[n - 1];
        axis.I = Math.abs(axis.G - axis.H);
    }

    @Override
    public void drawLabels(Canvas c) {

        // Nothing is drawn unless both h.f() and h.P() return true.
        if (!h.f() || !h.P()) {
            return;
        }

        e.setTypeface(h.c());
        e.setTextSize(h.b());
        e.setColor(h.a());

        ChartPoint center = chart.getCenterOffsets();
        ChartPoint pOut = ChartPoint.getInstance(0,0);

        final float factor = chart.getFactor();
        // The first stop is skipped unless h.F0() is true, and the last unless h.G0() is true:
        // with 6 stops and both false, indexes 1 to 4 are drawn.
        int from = h.F0() ? 0 : 1;
        int to = h.G0()
                ? h.n
                : h.n - 1;

        for (int j = from; j < to; j++) {

            AxisBase axis = h;
            // Radius grows linearly from the centre: with factor 2, H at 0 and a stop of 40, the
            // label sits 80 pixels out along the rotation angle, drawn 10 pixels to its right.
            float r = (axis.l[j] - axis.H) * factor;

            ChartUtils.getPosition(center, r, chart.getRotationAngle(), pOut);

            c.drawText(h.x(j), pOut.x + 10, pOut.y, e);
        }
        // Both points go back through recycleInstance only after the loop, so neither may be used
        // past here.
        ChartPoint.recycleInstance(center);
        ChartPoint.recycleInstance(pOut);
    }

    @Override
    public void drawLimitLines(Canvas c) {

        List<LimitLine> limitLines = h.D();

        if (limitLines == null)
            return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        ChartPoint center = chart.getCenterOffsets();
        ChartPoint pOut = ChartPoint.getInstance(0,0);
        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (l.f()) {

                g_2.setColor(l.s());
                g_2.setPathEffect(l.o());
                g_2.setStrokeWidth(l.t());

                // This radius takes chart.getYChartMin() as its zero point, while drawLabels
                // subtracts the axis field H.
                float r = (l.r() - chart.getYChartMin()) * factor;

                Path limitPath = limitLinePath;
                limitPath.reset();

                // One vertex is placed per count from chart.getData().w().g1(), each at j times
                // the slice angle plus the rotation. With 5 vertices and a slice angle of 72, they
                // lie at 0, 72, 144, 216 and 288 degrees past the rotation; close() then joins the
                // last back to the first, forming a pentagon.
                for (int j = 0; j < chart.getData().w()
                        .g1(); j++) {

                    ChartUtils.getPosition(center, r,
                            j * sliceangle + chart.getRotationAngle(), pOut);

                    if (j == 0) {
                        limitPath.moveTo(pOut.x, pOut.y);
                    }
                    else {
                        limitPath.lineTo(pOut.x, pOut.y);
                    }
                }

                limitPath.close();

                c.drawPath(limitPath, g_2);
            }
        }
        ChartPoint.recycleInstance(center);
        ChartPoint.recycleInstance(pOut);
    }
}
