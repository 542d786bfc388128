package ui.hover;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public interface RectProvider {
    /**
     * The rect a SidePuller animation ends at, given the rect it starts from.
     */
    @NonNull
    Rect computeEndRect(@NonNull Rect startRect);
}
