package app.norroto;

import android.view.View;

/**
 * Receiver bar whose content and screen switch hooks do nothing. Visibility changes go to the
 * listener, and showBar is skipped in one mode combination.
 */
public class DefaultBar extends ReceiverVdBar {

    public DefaultBar(View barView, Object router) {
        super(barView, router);
    }

    @Override
    public void onContentSwitch() {}

    @Override
    public void onScreenSwitch() {}

    @Override
    public void notifyVisibility(int visible) {
        if (listener != null) {
            listener.notifyVisibility(visible);
        }
    }

    @Override
    public void showBar() {
        // the bar stays hidden while mode flags 1, 2 and 8 are all set
        if (stateFlags != null) {
            int mode = stateFlags.getMode();
            if ((mode & 1) == 1 &&
                    (mode & 2) == 2 &&
                    (mode & 8) == 8) {
                return;
            }
        }
        super.showBar();
    }

    /**
     * Modes 1 and 2 give the reduced control set and differ only in whether the hand controller
     * may show. Mode 3 shows every control, and any other value changes nothing.
     */
    public void applyState(int mode) {
        switch (mode) {
            case 1:
                updateControls(true, false);
                break;
            case 2:
                updateControls(false, false);
                break;
            case 3:
                showAllControls();
                break;
        }
    }
}
