package ui.hover;

import android.view.View;

import androidx.annotation.NonNull;

public interface HoverMenuPanel {
    /**
     * The root View associated with the panel.
     *
     * @return the root View
     */
    @NonNull
    View getView();


    /**
     * Informs whether or not the associated panel is shown to the user.
     *
     * @return true if this HoverMenuPanel is shown, false otherwise.
     */
    boolean isShown();


    void hide();

    /**
     * Sets the host this panel reports to. That host declares onHidden for when the panel is
     * hidden.
     */
    void setListener(@NonNull HoverPanelHost listener);

}
