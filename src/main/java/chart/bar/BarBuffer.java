/*
 * Turns the bar entries of one data set into rectangles in the inherited buffer, four floats each:
 * left, top, right, bottom. A plain bar gets one rectangle from zero to y. A stacked entry with y
 * values gets one rectangle per value: positive parts stack up from zero, and negative parts stack
 * up from minus the negative sum. phaseX scales how many entries are walked and phaseY scales the
 * heights; the write index is reset at the end.
 */
package chart.bar;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer extends AbstractBuffer<g3.a>
{
    public int dataSet = 0;
    public int groupCount = 1;
    public boolean stacked = false;
    public boolean reversed = false;
    /**
     * The full bar width; each rectangle spans from x minus half of it to x plus half.
     */
    public float barWidth = 1f;

    public BarBuffer(int size, int groupCount, boolean stacked) {
        super(size);
        this.groupCount = groupCount;
        this.stacked = stacked;
    }

    /**
     * Writes four floats and moves index on by four. The buffer must have room, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addRect(float xMinIndex, float yMin, float xMaxIndex, float yMax)
    {
        buffer[this.index++] = xMinIndex;
        buffer[this.index++] = yMin;
        buffer[this.index++] = xMaxIndex;
        buffer[this.index++] = yMax;
    }

    @Override
    public void accumulate(g3.a e)
    {
        // The bound is a float. With e.g1() at 10 and phaseX at 0.5, j runs from 0 to 4.
        final float steps = e.g1() * phaseX;

        final float barDelta = (barWidth) / 2.0f;

        for (int j = 0; j < steps; j++)
        {
            final BarEntry entry = e.v(j);
            if (entry == null)
            {
                continue;
            }

            final float x = entry.getX();
            final float y = entry.getY();
            final float[] vals = entry.getYVals();

            // Non-stacked mode, or an entry without y values, draws a single bar.
            if (!stacked || vals == null)
            {
                final float left = x - barDelta;
                final float right = x + barDelta;

                float bottom;
                float top;

                // reversed swaps which edge is top. Example: y = 5 gives top 5 and bottom 0;
                // reversed, it gives bottom 5 and top 0.
                if (reversed)
                {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                }
                else
                {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // Stored in left, top, right, bottom order, the order HorizontalBarBuffer
                // rearranges.
                addRect(left, top, right, bottom);
            }
            else
            {
                float posY = 0f;
                // Negative parts start at minus the negative sum and climb toward zero. Example:
                // vals {-2, -3} start at -5, giving spans -5..-3 and then -3..0.
                float negY = -entry.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (float value : vals)
                {
                    float stackY;

                    // a zero value while one side of the stack is still empty
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f))
                    {
                        // The result is a zero-height rectangle at 0; posY and negY do not move.
                        stackY = value;
                        yStart = stackY;
                    }
                    else if (value >= 0.0f)
                    {
                        // Positive parts stack upward. Example: vals {2, 3} give spans 0..2 and
                        // 2..5.
                        stackY = posY;
                        yStart = posY + value;
                        posY = yStart;
                    }
                    else
                    {
                        stackY = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    final float left = x - barDelta;
                    final float right = x + barDelta;
                    float bottom, top;

                    // The edges are set from the smaller and larger of stackY and yStart, so each
                    // span is ordered whatever its sign.
                    if (reversed)
                    {
                        bottom = stackY >= yStart ? stackY : yStart;
                        top = stackY <= yStart ? stackY : yStart;
                    }
                    else
                    {
                        top = stackY >= yStart ? stackY : yStart;
                        bottom = stackY <= yStart ? stackY : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both edges are scaled here, unlike the single bar, so stacked segments
                    // shrink toward zero.
                    bottom *= phaseY;

                    addRect(left, top, right, bottom);
                }
            }
        }

        // Index returns to zero, so the next accumulate writes from the start; the rectangles stay
        // in buffer for reading.
        reset();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDataSet(int dataSet) {
        this.dataSet = dataSet;
    }

    public void setReversed(boolean mReversed) {
        this.reversed = mReversed;
    }
}
