package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's part for chat: it follows the chat while the screen shows.
 */
public interface ChatHelper {
    void addListener();

    void removeListener();

    void destroy();
}
