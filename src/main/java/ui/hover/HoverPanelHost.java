package ui.hover;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Counterpart of HoverMenuPanel: gets the panel through bindMenu and is told through onHidden when
 * it retracts.
 */
public interface HoverPanelHost {
    /**
     * Called when the panel is retracted/hidden.
     */
    void onHidden();

    /**
     * Binds a panel to the host view.
     *
     * @param menu the panel to be bound
     */
    void bindMenu(@NonNull HoverMenuPanel menu);


    /**
     * The root view of the host.
     *
     * @return root view of the host
     */
    @NonNull
    View getView();
}
