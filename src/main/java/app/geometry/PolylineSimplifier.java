package app.geometry;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Arrays;

public class PolylineSimplifier {

    /**
     * Non-static inner class, so a Segment can only be created through a PolylineSimplifier
     * instance. A and B are the endpoints, and points keeps them as {aX, aY, bX, bY}.
     */
    public class Segment {
        public float dx, dy, crossA, crossB, length;
        public float[] points;

        public Segment(float aX, float aY, float bX, float bY) {
            dx = aX - bX;
            dy = aY - bY;
            crossA = aX * bY;
            crossB = bX * aY;

            length = (float) Math.sqrt(dx * dx + dy * dy);
            points = new float[]{aX, aY, bX, bY};
        }

        public float distanceTo(float cX, float cY) {
            // Perpendicular distance from C to the infinite line through A and B, not to the
            // bounded segment; if A and B coincide, the distance from C to A.
            // Example: A=(0,0), B=(4,0), C=(2,3) gives |0 - (-4*3) + 0| / 4 = 3.
            if (length == 0) {
                return (float) Math.hypot(cX - points[0], cY - points[1]);
            }
            float result = Math.abs(dy * cX - dx * cY + crossA - crossB) / length;
            return result;
        }

        public float[] getPoints() {
            return points;
        }
    }

    /**
     * 连接多个Float类型的数组
     *
     * @param  arrays Float类型数组，可变数量
     * @return 返回连接起来的Float数组
     */
    public float[] concatArrays(float[]... arrays) {
        // The total size is summed first so the result is allocated once. No arrays, or only empty
        // ones, give an empty result.
        int size = 0;
        for (float[] array : arrays) {
            size += array.length;
        }
        final float[] result = new float[size];
        int index = 0;
        for (float[] array : arrays) {
            for (float i : array) {
                result[index++] = i;
            }
        }
        return result;
    }

    /**
     * 使用Ramer-Douglas-Peucker算法简化Path曲线
     *
     * @param  points 路径点
     * @param  epsilon 最大允许偏差
     * @return 返回简化后的路径点
     *
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public float[] simplify(float[] points, float epsilon) {
        // find the point with the maximum distance
        float dmax = 0;
        int index = 0;
        // points holds x,y pairs in order and needs at least one pair. The first and last points
        // are always kept.
        Segment segment = new Segment(points[0], points[1], points[points.length-2], points[points.length-1]);
        // Only interior pairs are tested, and index always lands on an x coordinate.
        for (int i = 2; i < points.length - 2; i+=2) {
            float d = segment.distanceTo(points[i], points[i+1]);
            if (d > dmax) {
                index = i;
                dmax = d;
            }
        }
        // simplify if dmax > epsilon
        float[] result;
        if (dmax > epsilon) {
            // sub1 ends with the farthest point and sub2 starts with it. Its first pair is dropped
            // below so the split point appears only once.
            float[] sub1 = simplify(Arrays.copyOfRange(points, 0, index+2), epsilon);
            float[] sub2 = simplify(Arrays.copyOfRange(points, index, points.length), epsilon);
            result = concatArrays(sub1, Arrays.copyOfRange(sub2, 2, sub2.length));
        } else {
            // All interior points are within epsilon here, so only the two endpoints remain.
            result = segment.getPoints();
        }
        return result;
    }

}
