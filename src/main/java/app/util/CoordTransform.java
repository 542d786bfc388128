package app.util;

/**
 * Converts map coordinates between the datums the map apps take: BD-09 (Baidu) to GCJ-02 (Gaode,
 * Tencent).
 */
public class CoordTransform {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** The GCJ-02 point of a BD-09 point, as {latitude, longitude}. */
    public static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
