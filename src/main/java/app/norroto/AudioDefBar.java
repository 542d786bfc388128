/*
 * Adds an audio-default container and icon to the receiver bar, looking them up after the base
 * views are bound. Whenever updateControls runs, the screen switch and hand controller are hidden
 * again. The screen switch is also held back while bit 1 of the mode flags is clear. applyState
 * maps modes 1 to 3 onto the base layouts.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;

@SuppressLint("WrongConstant")
public class AudioDefBar extends ReceiverVdBar {
    public View audioDefContainer;
    public ImageView audioDefIcon;

    public AudioDefBar(View barView, Object router) {
        super(barView, router);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        // Runs after the base class drops its activity registration and click handlers, and
        // expects onBindViews to have found the icon.
        audioDefIcon.setBackground(null);
    }

    public void onMicSwitch(View view) {
    }

    /**
     * Modes 1 and 2 both pass true as the second argument, mode 3 shows the full layout, and any
     * other value changes nothing.
     */
    public void applyState(int mode) {
        switch (mode) {
            case 1:
                updateControls(true, true);
                break;
            case 2:
                updateControls(false, true);
                break;
            case 3:
                showAllControls();
                break;
        }
    }

    @Override
    public void onScreenSwitch() {

    }

    @Override
    public void notifyVisibility(int visible) {

    }

    public void onLocalVideoSwitch(View view) {

    }

    @Override
    public void onContentSwitch() {

    }

    @Override
    public void setScreenSwitchVisible(boolean show) {
        // With no flags set this is false, so the request passes through. For example, mode 4 has
        // bit 1 clear, so the button stays hidden even when show is true.
        boolean audioMode = stateFlags != null &&
                (stateFlags.getMode() & 1) != 1;
        super.setScreenSwitchVisible(show && !audioMode);
    }

    @Override
    public void updateControls(boolean video, boolean dashang) {
        super.updateControls(video, dashang);
        // The base layout makes the screen switch visible, so both it and the controller are
        // hidden again afterwards.
        setScreenSwitchVisible(false);
        setControllerVisible(false);
    }

    public void setAudioContainerVisible(boolean show) {
        if (audioDefContainer != null) {
            audioDefContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setAudioSelected(boolean selected) {
        audioDefIcon.setSelected(selected);
    }

    @Override
    public void onBindViews(Object router) {
        super.onBindViews(router);
        audioDefContainer = findView(R.id.relAudioDef);
        audioDefIcon = (ImageView) findView(R.id.ivAudioDef);
        audioDefIcon.setSelected(false);
    }


}
