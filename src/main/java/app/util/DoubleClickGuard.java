/*
 * Reports a double click when a call comes less than 600 ms after the previous one; every call,
 * including those reported as double clicks, overwrites the shared static timestamp.
 */
package app.util;

//通过这种方式可以禁止用户快速连续多次点击，适用于防止按钮等组件被意外重复点击的情况。
public class DoubleClickGuard {

    public static long lastClickTime = 0;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;  //最近两次点击的时间差
        lastClickTime = System.currentTimeMillis();
        return 0 < currentTime && timeDiff < 600;  //两次点击间隔小于600ms
    }
}
