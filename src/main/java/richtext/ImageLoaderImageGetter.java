/*
 * Supplies images for HTML rendered into a TextView: each image tag gets a DrawableHolder whose
 * inner drawable comes from a bitmap in the app cache directory when one exists, or later from the
 * app's ImageLoader. scaleDrawable sizes both the holder and the image to the view's measured
 * width. loadedCount, shared by cache hits and loader callbacks, decides whether a top margin is
 * added. On a cache miss the holder starts at 1x1, and CallbackImageListener fills it in and
 * re-sets the view's text so the layout picks up the new height.
 */
package richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import listener.LoadListener;
import app.util.LogUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Captures URL drawing events, loads the source asyncronously, and updates the
 * text view.
 */

public class ImageLoaderImageGetter implements Html.ImageGetter {
    public static final int MAX_RELOAD_NUM = 3;

    /**
     * Static, so it counts getDrawable calls across every instance; it is used only in log lines.
     */
    public static int loadCount = 0;

    public String currentUrl;

    public boolean autoScale = false;

    /**
     * Number of images this getter has already scaled into place; while it is zero and autoScale
     * is on, the next image gets no top margin.
     */
    public int loadedCount = 0;

    /**
     * Retry count per image url
     */
    public Map<String, Integer> reloadCounts = null;

    public Context context;

    public TextView view;

    public int screenWidth;

    public String html;

    public ImageLoaderImageGetter(TextView t, Context context) {
        this.context = context;
        this.view = t;
        reloadCounts = new HashMap<String, Integer>();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public ImageLoaderImageGetter(TextView t, String html, Context context, boolean autoScale) {
        this.context = context;
        this.view = t;
        this.autoScale = autoScale;
        this.html = html;
        loadedCount = 0;

        reloadCounts = new HashMap<String, Integer>();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets bounds on both drawables and stores the image in the holder. The holder always spans
     * the view's full measured width and leaves 20px below the image, plus 20px above it
     * (offsetting the image) except while loadedCount is 0 with autoScale on.
     */
    private DrawableHolder scaleDrawable(TextView textView, DrawableHolder urlDrawable, Drawable drawable) {
        float scale = 1.0f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        int containerWidth = textView.getMeasuredWidth();

        // Narrower images keep their intrinsic size: in a 1000px view a 400x300 image stays
        // 400x300, in a holder 320 tall without the top margin or 340 with it.
        if (containerWidth > drawable.getIntrinsicWidth()) {
            if (autoScale && loadedCount == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                urlDrawable.setBounds(0, 0, containerWidth, drawable.getIntrinsicHeight() + 20);
            } else {
                drawable.setBounds(0, 20, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 20);
                urlDrawable.setBounds(0, 0, containerWidth, drawable.getIntrinsicHeight() + 20 + 20);
            }
        } else {
            if (autoScale && loadedCount == 0) {
                // Wider images are scaled to the view width keeping their aspect ratio: a
                // 2000x1000 image in a 1000px view has scale 2.0, so yScale is 500. A view not yet
                // measured has width 0, which also lands here and gives zero height.
                int yScale = (int) (containerWidth / scale);
                drawable.setBounds(0, 0, containerWidth, yScale);
                urlDrawable.setBounds(0, 0, containerWidth, yScale + 20);
            } else {
                int yScale = (int) (containerWidth / scale);
                drawable.setBounds(0, 20, containerWidth, yScale + 20);
                urlDrawable.setBounds(0, 0, containerWidth, yScale + 20 + 20);
            }
        }

        urlDrawable.drawable = drawable;
        return urlDrawable;
    }

    // looks up the image in the cache directory by the last path segment of its url
    public static Drawable loadCachedDrawable(Context context, String imageUrl) {
        try {
            Drawable drawable;
            // lastIndexOf returns -1 when the URL has no separator, so the whole string is then
            // used as the file name.
            String id = imageUrl.substring(imageUrl.lastIndexOf(File.separatorChar) + 1);
            Bitmap data = BitmapFactory.decodeFile(context.getCacheDir() + File.separator + id);
            if (data == null) {
                return null;
            }
            BitmapDrawable draw = new BitmapDrawable(context.getResources(), data);
            drawable = draw;
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // A fresh holder per image tag; the text layout reserves space from its bounds at return
        // time, so a pending load starts at 1x1.
        DrawableHolder urlDrawable = new DrawableHolder();
        currentUrl = source;
        LogUtils2.log("GetImageLoadingListener", "url------" + source);
        Drawable mLoadedImage = loadCachedDrawable(context, source);
        loadCount++;
        if (mLoadedImage == null) {
            urlDrawable.setBounds(0, 0, 1, 1);

            // The listener keeps this same holder, so the loaded image is later placed into the
            // span that was already laid out.
            ImageLoader.getInstance().preloadWithListener(context, source, new CallbackImageListener(context, view, urlDrawable));

            return urlDrawable;
        } else {
            try {
                // The cast requires an Activity context; a finishing or destroyed activity gets
                // null, and any exception here is logged and the holder is returned unscaled.
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return null;
                }
                urlDrawable = scaleDrawable(view, urlDrawable, mLoadedImage);
                loadedCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urlDrawable;
        }
    }

    public class CallbackImageListener implements LoadListener {
        public int reloadNum = 0;
        public Context context;
        public DrawableHolder drawable;
        public TextView view;

        public CallbackImageListener(Context context, final TextView t, final DrawableHolder drawable) {

            this.context = context;
            this.drawable = drawable;
            this.view = t;
        }

        @Override
        public void onLoadComplete(String url, Drawable result, ImageView image) {
            drawable = scaleDrawable(view, drawable, result);
            drawable.invalidateSelf();// force to redraw
            // Re-setting the same text makes the TextView lay out again, so the span takes the
            // holder's new height instead of the 1x1 placeholder.
            view.setText(view.getText());// force image can be show out.

            view.invalidate();
            // Once any image has been placed, later ones also get the top margin when autoScale is
            // on.
            loadedCount++;
        }

        @Override
        public void onLoadFailed(String url, ImageView image, Exception e) {
            try {
                LogUtils2.log("GetImageLoadingListener", "onLoadingFailed" + loadCount + "----" + url + "------FailReason-------" + e.getMessage());

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }
}
