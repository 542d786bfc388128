/*
 * Receives each new position as a Point, such as every SidePuller frame.
 */
package ui.hover;

import android.graphics.Point;

import androidx.annotation.NonNull;

public interface PositionListener {
    void onPositionChanged(@NonNull Point point);
}
