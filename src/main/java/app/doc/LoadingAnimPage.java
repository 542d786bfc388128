/*
 * Plays a frame-by-frame loading animation in an ImageView. startAnimation and stopAnimation show
 * or hide the page and start or stop the AnimationDrawable set as the view's background. Both call
 * loadFrames first, and both do nothing before onBindViews has found the image view.
 */
package app.doc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.chat.panel.BaseView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadingAnimPage extends BaseView {
    public ImageView frameView;

    public LoadingAnimPage(View root, Object viewData) {
        super(root, viewData);
    }

    @Override
    public void onBindViews(Object viewData) {
        frameView = (ImageView) findView(R.id.image_view);
    }

    @Override
    public void onPreInit(Object viewData) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void startAnimation() {
        if (frameView != null) {
            setVisible(true);

            loadFrames();
            ((AnimationDrawable) frameView.getBackground()).start();

        }
    }

    public void stopAnimation() {
        if (frameView != null) {
            setVisible(false);

            loadFrames();
            ((AnimationDrawable) frameView.getBackground()).stop();

        }
    }

    private void loadFrames() {
        // The drawable is built only when no background exists; any background already present is
        // reused and cast to AnimationDrawable.
        if (frameView.getBackground() == null) {
            AnimationDrawable lad = new AnimationDrawable();
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            getContext2().getResources().getDisplayMetrics();
            for (int i = 0; i < 39; ++i) {
                // Frames are looked up by drawable name, c00 through c38, and each is shown for 40
                // ms, so one pass of the 39 frames lasts 1560 ms.
                String name = "c" + String.format("%02d", i);
                int id = getContext2().getResources().getIdentifier(name, "drawable", getContext2().getPackageName());
                Bitmap bmp = BitmapFactory.decodeResource(getContext2().getResources(), id, bfo);

                BitmapDrawable bt = new BitmapDrawable(getContext2().getResources(), bmp);
                int duration = 40;
                lad.addFrame(bt, duration);
            }
            frameView.setBackground(lad);
        }

    }
}
