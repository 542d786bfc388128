/*
 * Reports whether this call came less than 1000 ms after the previous one; lastCallTime starts at
 * 0, so the first call returns false.
 */
package app.animation;

// 防重复点击：通过记录上一次调用时间，判断与本次调用的间隔是否小于1秒。
public class SingleTapGuard {
    public static long lastCallTime;

    // 检测点击是否为快速连续点击
    // 返回值：true-快速连续点击(重复请求)，false-正常单次点击
    public static boolean isRapidCall() {
        long currentTime = System.currentTimeMillis(); // 获取当前时间
        long timeDifference = currentTime - lastCallTime; // 计算与上次点击的时间间隔
        lastCallTime = System.currentTimeMillis(); // 更新上次点击时间为当前时间

        // 判断是否为快速连续点击
        return 0 < currentTime && timeDifference < 1000;
    }
}
