/*
 * Declares a single-method contract for switching a debug mode on or off.
 */
package app.debug;

/**
 * 调试开关接口
 */
public interface DebugToggle {
    void setDebug(boolean debug);
}
