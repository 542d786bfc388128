/*
 * Receives a DotSeekBar tick value together with the current JZDataSource.
 */
package cn.jzvd.custom;

import cn.jzvd.JZDataSource;
import cn.jzvd.custom.seekbar.DotSeekBar;

public interface OnTickDotListener {
    void onTickDot(DotSeekBar dotSeekBar, long tick, JZDataSource jzDataSource);
}
