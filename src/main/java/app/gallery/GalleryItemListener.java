package app.gallery;

import android.view.View;

import com.live.genseelib.glivesdk.view.gallery.GalleryLayoutManager;

/**
 * Shrinks and dims the cards beside the centred one: a card one width away is drawn at 85% size
 * and 60% opacity, the centred card at full size.
 */
public class GalleryItemListener implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float distance = Math.abs(fraction);
        float scale = 1f - 0.15f * distance;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - 0.4f * distance);
    }
}
