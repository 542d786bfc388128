/*
 * Declares the start, pause, resume and clear operations for controlling danmaku playback.
 */
package danmaku.view;

/**
 * 弹幕控制接口
 */
public interface DanmakuControl {

    void start();

    void pause();

    void resume();

    void clear();

}
