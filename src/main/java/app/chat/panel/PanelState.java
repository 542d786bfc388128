/*
 * Lets callers ask whether a panel is showing and whether it is enabled.
 */
package app.chat.panel;

/**
 * 功能说明：面板操作接口
 */

public interface PanelState {

    boolean isShowing();

    boolean isEnabled();
}
