/*
 * Manages the document button on the video switch bar. It binds the button, registers itself with
 * the host activity as that activity's switch bar, and, when the button is tapped, hides the
 * button and reports a document click to the listener. On each layout update it hides the switch
 * content and shows the screen switch only while the rostrum is closed.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;

import app.chat.manager.RtLiveRoom;
import app.norroto.VideoSwitchBar;

public class DocButtonHolder extends VideoSwitchBar {

    public ImageView docButton;

    /**
     * onClick casts the inherited listener to this type, so any listener set on this bar must
     * implement it once the doc button can be tapped.
     */
    public interface DocClickListener extends VideoActionListener {
        void onDocClick(View switchView);
    }

    public DocButtonHolder(View rootView, Object evt) {
        super(rootView, evt);
    }

    @Override
    public void updateControls(boolean isLandscape, boolean isServerOn) {
        super.updateControls(isLandscape, isServerOn);
        setScreenSwitchVisible(!RtLiveRoom.getInstance().isRostrumOpen());
        setSwitchContentVisible(false);
    }

    @Override
    public void resetControls() {
        super.resetControls();
        setSwitchContentVisible(false);
    }

    @SuppressLint("WrongConstant")
    public void setDocButtonVisible(boolean isCurrentFullScreen) {
        // Behaves exactly like setDocButtonShown: true shows the button and false removes it from
        // layout.
        docButton.setVisibility(isCurrentFullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViews(Object evt) {
        super.onBindViews(evt);
        docButton = (ImageView) findView(R.id.imgOpenDoc);
        // Taps are routed to this class's onClick, which filters them by the button's id.
        docButton.setOnClickListener(this);
        ((PadReceiverActivity)getContext2()).setSwitchBar(this);
    }

    @SuppressLint("WrongConstant")
    public void setDocButtonShown(boolean isShown) {
        docButton.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgOpenDoc) {
            // The button hides itself on every tap, so it reappears only after setDocButtonShown
            // or setDocButtonVisible is called with true.
            v.setVisibility(View.GONE);
            if (listener != null)
                ((DocClickListener) listener).onDocClick(v);
        }
    }
}
