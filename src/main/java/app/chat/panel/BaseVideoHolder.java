package app.chat.panel;

import android.view.View;

/**
 * A panel that holds others (the settings panel is shown inside one): it can be dismissed as a
 * whole.
 */
public class BaseVideoHolder extends BaseView {

    public BaseVideoHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
    }

    @Override
    public void onClick(View v) {
    }

    public void dismiss() {
        setVisible(false);
    }
}
