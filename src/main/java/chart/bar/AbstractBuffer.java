/*
 * Base for chart buffers that collect float coordinates in a fixed-size array. Subclasses read the
 * write index, the animation phases and the from/to range while accumulating.
 */
package chart.bar;

/**
 * Buffer base class.
 *
 */
public abstract class AbstractBuffer<T>
{
    public final float[] buffer;

    public int index = 0;

    public float phaseX = 1f;
    public float phaseY = 1f;

    public int from = 0;
    public int to = 0;

    public AbstractBuffer(int size)
    {
        index = 0;
        buffer = new float[size];
    }

    public abstract void accumulate(T e);

    /**
     * Negative values are clamped to zero; there is no upper bound check.
     */
    public void setFrom(int from)
    {
        if (from < 0)
        {
            from = 0;
        }
        this.from = from;
    }

    public void setTo(int to)
    {
        if (to < 0)
        {
            to = 0;
        }
        this.to = to;
    }

    public void reset()
    {
        index = 0;
    }

    public void setPhase(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public int size()
    {
        return buffer.length;
    }
}
