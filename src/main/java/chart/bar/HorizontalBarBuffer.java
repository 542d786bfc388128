/*
 * Builds the same rectangles as BarBuffer with the axes swapped: value extents fill the horizontal
 * slots and x extents the vertical ones, written as bottom, right, top, left. Stacked values have
 * no zero case here, so a zero value is handled as a positive one.
 */
package chart.bar;

import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, int groupCount, boolean stacked) {
        super(size, groupCount, stacked);
    }

    @Override
    public void accumulate(g3.a e) {

        // As in BarBuffer, phaseX scales how many entries are walked.
        final float steps = e.g1() * phaseX;

        final float barDelta = (barWidth) / 2.0f;

        for (int j = 0; j < steps; j++) {

            final BarEntry entry = e.v(j);
            if (entry == null) {
                continue;
            }
            final float x = entry.getX();
            final float y = entry.getY();
            final float[] vals = entry.getYVals();
            if (!stacked || vals == null) {

                final float left = x - barDelta;
                final float right = x + barDelta;

                float bottom;
                float top;

                if (reversed) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // When top is positive it is scaled; otherwise bottom is.
                if (top > 0) {
                    top *= phaseY;
                } else {
                    bottom *= phaseY;
                }
                // Example: x = 1, barWidth 0.5 and y = 4 write 0, 1.25, 4, 0.75, so the value span
                // runs horizontally and the x span vertically.
                addRect(bottom, right, top, left);
            } else {
                float posY = 0f;
                // Negative parts climb from minus the negative sum toward zero.
                float negY = -entry.getNegativeSum();
                float yStart;

                for (float value : vals) {
                    float stackY;
                    // Zero counts as positive and adds a zero-width span at posY.
                    if (value >= 0.0f) {
                        stackY = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        stackY = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    final float left = x - barDelta;
                    final float right = x + barDelta;
                    float bottom, top;

                    if (reversed) {
                        bottom = stackY >= yStart ? stackY : yStart;
                        top = stackY <= yStart ? stackY : yStart;
                    } else {
                        top = stackY >= yStart ? stackY : yStart;
                        bottom = stackY <= yStart ? stackY : yStart;
                    }

                    // Both ends are scaled by phaseY.
                    top *= phaseY;
                    bottom *= phaseY;

                    addRect(bottom, right, top, left);
                }
            }
        }
        // Resets the index for the next pass.
        reset();
    }
}
