package app.zoom;

/**
 * A point on a chart, in pixels.
 */
public class ChartPoint {
    public float x;
    public float y;

    public ChartPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static ChartPoint obtain(float x, float y) {
        return new ChartPoint(x, y);
    }
}
