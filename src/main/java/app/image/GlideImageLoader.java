/*
 * Turns each ImageLoader2 and ImageLoaderStrategy call into one Glide request: a request manager
 * from a Context, Activity or Fragment, a URL or resource id, cache flags, placeholder and error
 * images, and optional transformations from the build*Options helpers, ending in into() on an
 * ImageView or a custom target. URL loads enter Glide through the loadWith overloads, and many
 * interface methods just forward to another load. Listeners report outcomes and return false, so
 * Glide still draws the image. Progress flows from ProgressManager to ProgressListener2 objects
 * and is posted to the main thread. Blocking downloads wait on FutureTarget.get() in an AsyncTask
 * or a worker thread.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import app.callback.DrawableCallback;
import app.callback.ImageLoadListener;
import app.callback.LoadListener;
import app.callback.PreloadCallback;
import app.callback.RequestCallback2;
import app.callback.SizeCallback;
import app.image.transform.CropTransformation;
import app.image.transform.RoundTransformation;
import app.image.transform.RoundedCropTransformation;
import app.image.transform.ThresholdTransformation;
import app.util.FileUtils;
import app.util.Logger2;

import net.galletro.LoadCallback;
import net.galletro.ProgressListener2;
import net.galletro.ProgressManager;
import loader.ImageLoaderStrategy;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * The only mutable state is the group of progress fields further down. All other methods build a
 * fresh Glide request per call, so one instance can serve any number of views at once.
 */
public class GlideImageLoader implements ImageLoader2, ImageLoaderStrategy {
    /**
     * Used as the log tag when the failure listeners pass Glide's exception to Logger2.error.
     */
    public static final String TAG = "GlideImageLoaderClient";

    /**
     * Sets placeholder and error images, then adds ThresholdTransformation with the third
     * argument. Callers decide what that number is: loadUrlWithSize passes its errorResId there.
     * loadResourceWithPlaceholder passes the resource itself as placeholder and error, and its
     * placeholderResId as the threshold.
     */
    private RequestOptions buildTransformOptions(int placeholderResId, int errorResId, int threshold) {
        return buildPlaceholderOptions(placeholderResId, errorResId).transform(new ThresholdTransformation(threshold));
    }

    private void preloadWithRetry(final Context context, final String url, final LoadListener listener, final int[] retryNum) {
        Glide.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Logger2.e("getBitmapFromUrl", "onLoadFailed" + e.getMessage() );
                Logger2.e("getBitmapFromUrl", "onLoadFailed:retryNum:" + retryNum[0] );
                if (retryNum[0] >= 3) {
                    String url = model instanceof String ? ((String) model) : "";
                    listener.onFailure(url, null, e);
                } else {
                    retryNum[0]++;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                Logger2.e("getBitmapFromUrl", "onResourceReady" + resource.getAbsolutePath());
                try {
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(resource.getAbsolutePath()));
                    listener.onSuccess("", bd, null);
                } catch (Exception e) {
                    listener.onFailure("", null, e);
                }
                return false;
            }
        }).preload();

    }

    @Override
    public void loadUrlFromCache(Context context, String src, ImageView iv) {
        // onlyRetrieveFromCache makes Glide look only in its memory and disk caches. A picture
        // that was never cached fails instead of being fetched from the network. No error image is
        // set here, so the view keeps whatever it showed before.
        Glide.with(context).load(src).onlyRetrieveFromCache(true).into(iv);
    }

    @Override
    public void loadUrlWithThumbnailScale(Context context, String src, float thumbnailSize, ImageView iv) {
        // Both bounds are inclusive. With 0.25, Glide first shows a thumbnail decoded at a quarter
        // of the target size, then the full image. A value such as 1.5 or -0.1 throws before any
        // request is built.
        if (thumbnailSize >= 0 && thumbnailSize <= 1) {
            Glide.with(context).load(src).thumbnail(thumbnailSize).into(iv);
        } else {
            throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
        }
    }

    @Override
    public void loadUrlWithCallback(final Context context, final String url, final ImageView imageView, int failureResourceId, final ImageLoadListener listener) {
        // onStart runs synchronously, before the request exists, so it always comes before the
        // onSuccess or onFailure that notifying() later sends for the same url and view.
        listener.onStart(url, imageView);
        // failureResourceId serves as both the placeholder and the error image, so the same
        // picture shows while loading and after a failure.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(failureResourceId).error(failureResourceId).listener(notifying(url, imageView, listener)).into(imageView);
    }

    /** Reports a load's failure or success to the listener; Glide still sets the drawable. */
    private static RequestListener<Drawable> notifying(final String url, final ImageView imageView, final ImageLoadListener listener) {
        // Both callbacks pass on the url and view captured at build time, not Glide's model and
        // target. The listener is called without a null check, so it must be non-null.
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, imageView, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, imageView);
                return false;
            }
        };
    }

    @Override
    public void loadUrl(Context context, String src, ImageView iv, int defaultResourceId) {
        // -1 means no placeholder and no error image are set. Any other value, including 0, is
        // handed to both placeholder() and error().
        if (defaultResourceId == -1) {
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
        } else {
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultResourceId).error(defaultResourceId).into(iv);
        }
    }

    @Override
    public void loadUrl(Context context, final String url, final ImageView iv, int defaultResourceId, final LoadListener listener) {
        // Unlike the four-argument loadUrl, this one has no -1 case: defaultResourceId always goes
        // to placeholder and error. The listener is called without a null check and gets the url
        // and view passed in here.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultResourceId).error(defaultResourceId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, iv, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, iv);
                return false;
            }
        }).into(iv);
    }

    @Override
    public void loadUrlWithBitmapTransform(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // The placeholder id is also the error image. buildBitmapOptions adds the transformation,
        // and apply() merges those options into the request after the disk strategy is set.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildBitmapOptions(placeholderResId, placeholderResId, transformation)).into(imageView);
    }

    @Override
    public void loadDrawable(Context context, String url, int resId, final DrawableCallback callback) {
        // The drawable goes to the callback instead of a view. Only onResourceReady is overridden,
        // so a failed load calls nothing on the callback. A null callback is allowed and just
        // drops the result.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onResult(resource);
                }
            }
        });
    }

    /**
     * Downloads a URL to Glide's cache file on a background thread, then decodes it to a Bitmap on
     * the main thread for the PreloadCallback. The task holds a strong reference to the context
     * until it finishes.
     */
    public class DownloadTask2 extends AsyncTask<String, Void, File> {
        public final Context context;
        public final PreloadCallback callback;

        public DownloadTask2(Context context, PreloadCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public File doInBackground(String... strings) {
            // strings[0] is read before the try block, so execute() must receive at least one URL.
            // preloadUrlWithCallback passes exactly one, and any extra arguments are ignored.
            String url = strings[0];
            try {
                // downloadOnly at SIZE_ORIGINAL gives a future for the source file, and get()
                // blocks this background thread until it is ready. Any exception, including a
                // failed download, becomes a null result.
                return GlideImageLoader.this.loadWith(url, (ImageRequestManager) Glide.with(this.context)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(File result) {
            // onPostExecute runs on the main thread. A null file means the download failed, and a
            // non-null callback then receives null.
            if (result == null) {
                PreloadCallback preloadCallback = this.callback;
                if (preloadCallback != null) {
                    preloadCallback.onResult(null);
                    return;
                }
                return;
            }
            String path = result.getPath();
            Logger2.e("path", path);
            // The decode runs on the main thread. BitmapFactory.decodeFile returns null for a file
            // that is not a decodable image, so the callback can also get null after a successful
            // download.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            PreloadCallback preloadCallback2 = this.callback;
            if (preloadCallback2 != null) {
                preloadCallback2.onResult(bitmap);
            }
        }
    }

    @Override
    public File getCacheFile(Context context) {
        // Returns the directory Glide uses for its disk cache for this context.
        File photoCacheDir = Glide.getPhotoCacheDir(context);
        return photoCacheDir;
    }

    @Override
    public Bitmap downloadBitmap(Context context, String src) {
        try {
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded bitmap on disk.
            // submit at SIZE_ORIGINAL decodes the image at its own dimensions.
            FutureTarget<Bitmap> futureTarget = Glide.with(context)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(src)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // get() blocks the calling thread until the bitmap is ready or the load fails. A
            // failure surfaces as ExecutionException and an interrupt as InterruptedException;
            // each prints its stack trace, then the method returns null. A CancellationException
            // is not caught and propagates.
            Bitmap bitmap = futureTarget.get();
            return bitmap;
        } catch (final ExecutionException e) {
            String line = "getBitmapFromCache: ExecutionException:" + e.getMessage();
            e.printStackTrace();
        } catch (final InterruptedException e) {
            String line = "getBitmapFromCache: InterruptedException:" + e.getMessage();
            e.printStackTrace();
        }
        return null;
    }

    // Blocks the calling thread until the download on a worker thread has finished.
    @Override
    public File downloadFile(final Context context, final String url) {
        // A latch with count 1 lets the calling thread wait for exactly one signal from the
        // worker.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array carries the file out of the anonymous Runnable, because a captured
        // local must be effectively final.
        final File[] result = new File[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking get() runs on the worker thread. An exception leaves result[0]
                    // null.
                    result[0] = loadWith(url, (ImageRequestManager) Glide.with(context))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // countDown sits in finally, so the waiting thread is released whether the
                    // download succeeded or threw.
                    latch.countDown();
                }
            }
        }).start();
        try {
            // If the caller is interrupted, await returns early and the method returns whatever
            // result[0] holds at that moment, usually null, while the worker keeps downloading.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    @Override
    public void preloadUrlWithListener(final Context context, final String url, final LoadListener listener) {
        Glide.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Logger2.e("getBitmapFromUrl", "onLoadFailed" + e.getMessage() );
                // This local url shadows the method parameter and comes from Glide's model; a
                // non-String model gives an empty string.
                String url = model instanceof String ? ((String) model) : "";
                listener.onFailure(url, null, e);
                return false;
            }
            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                Logger2.e("getBitmapFromUrl", "onResourceReady" + resource.getAbsolutePath());
                try {
                    FileUtils.copyFile(resource, new File(context.getCacheDir().getAbsolutePath() + url.substring(url.lastIndexOf(File.separatorChar))));
                    // The bitmap is decoded from Glide's own cached file, not from the copy.
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(resource.getAbsolutePath()));
                    // Success is reported with an empty url and a null view, since there is no
                    // target view for a preload.
                    listener.onSuccess("", bd, null);
                } catch (Exception e) {
                    // A failed copy or decode lands here. The listener then gets onFailure instead
                    // of onSuccess, again with an empty url.
                    listener.onFailure("", null, e);
                }
                return false;
            }
        }).preload();
    }

    @Override
    public void preloadUrlWithCallback(Context context, String url, PreloadCallback callback) {
        DownloadTask2 task = new DownloadTask2(context, callback);
        // AsyncTask.execute must be called on the main thread. Tasks started this way run one
        // after another on AsyncTask's serial executor.
        task.execute(url);
    }

    @Override
    public void loadUrl(final Context context, final String url, final ImageView iv) {
        // The plain URL load: automatic disk caching, with no placeholder, error image or
        // listener.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
    }

    @NonNull
    private ImageRequest<Drawable> loadWith(String url, ImageRequestManager requestManager) {
        // Every URL load built on a Drawable request passes through here. The asBitmap, asGif and
        // downloadOnly requests call Glide directly.
        return requestManager.load(url);
    }

    /**
     * Placeholder and error from buildPlaceholderOptions, then the given BitmapTransformation.
     * Callers in this class pass the same id for both images.
     */
    public RequestOptions buildBitmapOptions(int placeholderResId, int errorResId, BitmapTransformation bitmapTransformation) {
        return buildPlaceholderOptions(placeholderResId, errorResId).transform(bitmapTransformation);
    }

    /**
     * Shared progress state for every progress method below: the last byte counts and done flag,
     * the registered ProgressManager listener, the two watcher kinds and the main-thread handler.
     * Every progress call except loadUrlWithPercentProgress, which keeps its own state per
     * request, overwrites these fields.
     */
    public long currentBytes = 0;
    /**
     * The expected length from the last accepted progress event; it is not reset between requests.
     */
    public long totalBytes = 0;
    /**
     * The isDone flag of the last accepted event. Together with currentBytes it filters repeated
     * events.
     */
    public boolean done = false;
    /**
     * The listener most recently registered by a shared-state progress load. The request listeners
     * remove whatever this field holds when they run.
     */
    public ProgressListener2 progressListener;
    /**
     * Set by the *WithProgress loads. notifyProgress keeps calling it on later updates, because it
     * is never cleared.
     */
    public ProgressListener2 loadListener;
    /**
     * A main-looper handler that notifyProgress posts to. Each shared-state progress load replaces
     * it.
     */
    public Handler handler;
    /**
     * Set by the *WithPercentProgress loads that use shared state. It stays set, so after both
     * kinds of load have run, notifyProgress calls both watchers.
     */
    public LoadCallback percentListener;

    public RequestOptions buildBitmapTransformOptions(int placeholderResId, int errorResId, com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Same as buildBitmapOptions, except that the transformation is typed as
        // Transformation<Bitmap> instead of BitmapTransformation.
        return new RequestOptions().placeholder(placeholderResId).error(errorResId).transform(transformation);
    }

    public RequestOptions buildCropOptions(int placeholderResId, int errorResId) {
        // Placeholder and error images followed by a CropTransformation.
        return buildPlaceholderOptions(placeholderResId, errorResId).transform(new CropTransformation());
    }

    public RequestOptions buildPlaceholderOptions(int placeholderResId, int errorResId) {
        // Every helper builds on a fresh RequestOptions, so the options of one request never leak
        // into another.
        return new RequestOptions().placeholder(placeholderResId).error(errorResId);
    }

    public RequestOptions buildRoundedCropOptions(int placeholderResId, int errorResId, int threshold, int maxWidth, int maxHeight) {
        // Hands threshold, maxWidth and maxHeight to RoundedCropTransformation in that order.
        return buildPlaceholderOptions(placeholderResId, errorResId).transform(new RoundedCropTransformation(threshold, maxWidth, maxHeight));
    }

    public RequestOptions buildRoundOptions(int placeholderResId, int errorResId, int errorResId2) {
        // Only the first two ids become placeholder and error; the third argument goes to
        // RoundTransformation.
        return buildPlaceholderOptions(placeholderResId, errorResId).transform(new RoundTransformation(errorResId2));
    }

    public RequestOptions buildTransformOptionsGeneric(int placeholderResId, int errorResId, com.bumptech.glide.load.Transformation transformation) {
        // Takes a raw Transformation, so callers may pass any transformation type without
        // generics.
        return new RequestOptions().placeholder(placeholderResId).error(errorResId).transform(transformation);
    }

    @Override
    public void loadUrlWithPlaceholderAndError(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // DiskCacheStrategy.NONE: nothing is written to or read from disk. placeholderResId serves
        // as both placeholder and error, while errorResId goes to RoundTransformation through
        // buildRoundOptions.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildRoundOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlSkipCacheWithCallback(Context context, final String url, final ImageView imageView, int i, boolean isCircularMode, final ImageLoadListener listener) {
        // Only an error image is set, with no placeholder. A true flag skips the memory cache and
        // uses DiskCacheStrategy.NONE, so the image is fetched on every call. A false flag uses
        // both caches with automatic disk caching.
        loadWith(url, Glide.with(context)).error(i).skipMemoryCache(isCircularMode)
                .diskCacheStrategy(isCircularMode ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess(url, resource, imageView);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onFailure(url, imageView, e);
                        // The failure is logged after the listener has been told.
                        Logger2.error(TAG, e);
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void loadUrlWithSizeAndError(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // The same options as loadUrlWithPlaceholderAndError, but the result may be cached on
        // disk.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildRoundOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    public void showContextUrlRounded(Context context, String url, ImageView imageView, int placeholderDrawable) {
        // The same drawable is the placeholder and the error image, and the result is cropped by
        // CropTransformation.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildCropOptions(placeholderDrawable, placeholderDrawable)).into(imageView);
    }

    @Override
    public void loadUrlSkipCache(Context context, String url, ImageView imageView, int i, boolean isCircularMode) {
        // The same cache rule as loadUrlSkipCacheWithCallback, but without a listener.
        loadWith(url, Glide.with(context)).error(i).skipMemoryCache(isCircularMode)
                .diskCacheStrategy(isCircularMode ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    @Override
    public void loadUrlWithTransition(Context context, String url, com.bumptech.glide.TransitionOptions transitionOptions, ImageView imageView) {
        // DrawableTransitionOptions fit the Drawable request from loadWith. Any other
        // TransitionOptions is applied unchecked to a Bitmap request built directly from Glide.
        if (transitionOptions instanceof DrawableTransitionOptions) {
            loadWith(url, Glide.with(context)).transition((DrawableTransitionOptions) transitionOptions).into(imageView);
        } else {
            Glide.with(context).asBitmap().load(url).transition(transitionOptions).into(imageView);
        }
    }

    @Override
    public void loadUrlWithRequest(Context context, String url, ImageView imageView, int defaultDrawable, RequestCallback2 callback2) {
        // The width and height are read from callback2 once, while the request is built, and
        // override() decodes to that size.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultDrawable).error(defaultDrawable).override(callback2.getWidth(), callback2.getHeight()).into(imageView);
    }

    @Override
    public void loadUrlInActivityWithFallback(Activity activity, String url, String thumbnailUrl, ImageView imageView) {
        // If the main URL fails, Glide starts the thumbnailUrl request as the error request. The
        // thumbnail image is shown only then.
        loadWith(url, Glide.with(activity)).error(loadWith(thumbnailUrl, Glide.with(activity))).into(imageView);
    }

    @Override
    public void loadUrlWithThumbnail(Context context, String url, String thumbnailUrl, int width, ImageView imageView) {
        // With width 0, the thumbnail request loads thumbnailUrl with default settings and shows
        // it until the main image arrives.
        if (width == 0) {
            loadWith(url, Glide.with(context)).thumbnail(loadWith(thumbnailUrl, (ImageRequestManager) Glide.with(context))).into(imageView);
        } else {
            // With any other width, the main image skips the disk cache. override(width) makes the
            // thumbnail width × width pixels; for example, 120 decodes a 120 × 120 preview.
            loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(loadWith(thumbnailUrl, Glide.with(context)).override(width)).into(imageView);
        }
    }

    @Override
    public void loadUrlWithFallback(Context context, String url, String thumbnailUrl, ImageView imageView) {
        // Same as loadUrlInActivityWithFallback, with a request manager taken from a Context.
        loadWith(url, Glide.with(context)).error(loadWith(thumbnailUrl, Glide.with(context))).into(imageView);
    }

    @Override
    public void loadUrlWithListenerOnly(Context context, final String url, final ImageView imageView, final LoadListener listener) {
        // Like the LoadListener form of loadUrl, but with no placeholder or error image, and
        // failures are also logged under TAG.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, imageView);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, imageView, e);
                Logger2.error(TAG, e);
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadUrlWithCache(Context context, String url, DiskCacheStrategy strategy, ImageView imageView) {
        // The caller picks the disk strategy; memory caching stays at Glide's default.
        loadWith(url, Glide.with(context)).diskCacheStrategy(strategy).into(imageView);
    }

    @Override
    public void loadUrlWithFlag(Context context, String url, ImageView imageView, boolean isCircularMode) {
        // Note the mapping: true skips the memory cache and caches on disk automatically; false
        // keeps the memory cache and uses DiskCacheStrategy.NONE.
        loadWith(url, Glide.with(context)).skipMemoryCache(isCircularMode)
                .diskCacheStrategy(isCircularMode ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .into(imageView);
    }

    @Override
    public void loadUrlInActivityWithCachePolicy(Activity activity, String url, DiskCacheStrategy strategy, ImageView imageView) {
        // Same as loadUrlWithCache, with the request tied to the activity.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(strategy).into(imageView);
    }

    @Override
    public void loadUrlNoHardwareConfig(Context context, String url, ImageView imageView) {
        // disallowHardwareConfig keeps the bitmap out of Bitmap.Config.HARDWARE, so its pixels
        // stay readable by software drawing.
        loadWith(url, Glide.with(context)).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void loadUrlFlagged(Context context, String url, ImageView imageView, boolean skipMemory, boolean skipDisk) {
        // The two flags act independently. skipDisk = true gives DiskCacheStrategy.NONE, and
        // skipMemory bypasses the memory cache.
        loadWith(url, Glide.with(context)).diskCacheStrategy(skipDisk ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC).skipMemoryCache(skipMemory).into(imageView);
    }

    @Override
    public void loadUrlWithTransform(Context context, String url, ImageView imageView, int errorResId, BitmapTransformation transformation) {
        // No disk caching. errorResId is both placeholder and error, and buildBitmapOptions adds
        // the transformation.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildBitmapOptions(errorResId, errorResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlWithTransformation(Context context, String url, ImageView imageView, int placeholderResId, com.bumptech.glide.load.Transformation transformation) {
        // Automatic disk caching with the raw transformation from buildTransformOptionsGeneric.
        // placeholderResId doubles as the error image.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptionsGeneric(placeholderResId, placeholderResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlCropped(Context context, String url, ImageView imageView, int errorResId) {
        // Crops through buildCropOptions, with errorResId as both placeholder and error.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildCropOptions(errorResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlWithSize(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // errorResId becomes the threshold of ThresholdTransformation, and placeholderResId serves
        // as placeholder and error.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    /**
     * Posts one percent update to the given handler. All values are captured now, so later events
     * cannot change what this update reports.
     */
    private static void postPercent(Handler handler, final LoadCallback watcher, final long bytesRead, final long expectedLength, final boolean isDone, final GlideException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (watcher != null) {
                    // Percent = bytesRead / expectedLength × 100, truncated to int. For 512 of
                    // 2048 bytes that is 25. With 0 of 0 the float division gives NaN, which the
                    // int cast turns into 0.
                    watcher.onResult((int) ((((float) bytesRead) * 1.0f / ((float) expectedLength)) * 100.0f), isDone, e);
                }
            }
        });
    }

    @Override
    public void loadUrlWithPercentProgress(Context context, final String url, ImageView imageView, int placeholderResId, int errorResId, final LoadCallback watcher) {
        // Progress flow: the request skips the disk cache, so an image not held in memory is
        // fetched again and ProgressManager sees its bytes. On a memory-cache hit no byte events
        // arrive, and only the final done=true update below fires. The watcher, handler, byte
        // counts and progress listener belong to this call alone.
        final Handler requestHandler = new Handler(Looper.getMainLooper());
        // bytes[0] holds the last bytes read and bytes[1] the expected length, so the final update
        // can repeat the last known counts.
        final long[] bytes = new long[2];
        // The isDone flag of the last accepted event, used with bytes[0] to drop repeated events.
        final boolean[] finished = new boolean[1];
        final ProgressListener2 requestProgress = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                // An event with expected length 0 is dropped, so a response of unknown size never
                // divides by zero here.
                if (expectedLength == 0) {
                    return;
                }
                // The progress events and the request listener can run on different threads, so
                // reads and writes of the arrays go through this lock.
                synchronized (bytes) {
                    // The same byte count with the same done flag adds nothing. For example, a
                    // second 1024-of-4096 event with isDone false posts no update.
                    if (bytes[0] == bytesRead && finished[0] == isDone) {
                        return;
                    }
                    bytes[0] = bytesRead;
                    bytes[1] = expectedLength;
                    finished[0] = isDone;
                }
                // The post happens outside the lock, because it only enqueues a Runnable with
                // copied values.
                postPercent(requestHandler, watcher, bytesRead, expectedLength, isDone, e);
                // Unregisters itself once the stream reports completion. The request listener
                // below also removes it on success or failure.
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // The listener is registered before the request starts, so it can see the first bytes that
        // arrive.
        ProgressManager.addListener(requestProgress);
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                synchronized (bytes) {
                    // The final update has done = true and repeats the last counts. After a
                    // memory-cache hit both counts are still 0, so the watcher receives 0 percent
                    // with done = true.
                    postPercent(requestHandler, watcher, bytes[0], bytes[1], true, e);
                }
                ProgressManager.removeListener(requestProgress);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                synchronized (bytes) {
                    // Success sends done = true with a null error. This is the update the watcher
                    // sees last.
                    postPercent(requestHandler, watcher, bytes[0], bytes[1], true, null);
                }
                ProgressManager.removeListener(requestProgress);
                return false;
            }
        }).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                // Clearing the view, or reusing it for another request, unregisters the listener,
                // so an abandoned load stops posting progress.
                ProgressManager.removeListener(requestProgress);
            }
        });
    }

    private void notifyProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
        // Posts to the shared handler field, so a progress load must have set it before any update
        // arrives.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same percent formula as postPercent: 3000 of 6000 bytes gives 50.
                int p = (int) ((((float) bytesRead) * 1.0f / ((float) expectedLength)) * 100.0f);
                if (loadListener != null) {
                    // Forwards the raw counts to the ProgressListener2 watcher and the percent to
                    // the LoadCallback watcher; either may be null.
                    loadListener.onProgress(url, bytesRead, expectedLength, isDone, e);
                }
                if (percentListener != null) {
                    percentListener.onResult(p, isDone, e);
                }
            }
        });
    }

    @Override
    public void loadResourceWithPlaceholder(Context context, int resource, ImageView imageView, int placeholderResId) {
        // The resource id is boxed with Integer.valueOf, so Glide treats it as an Android
        // resource. The resource itself is placeholder and error, and placeholderResId becomes the
        // threshold of ThresholdTransformation.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptions(resource, resource, placeholderResId)).into(imageView);
    }

    @Override
    public void loadResourceWithTransform(Context context, int resource, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // A resource load without disk caching. placeholderResId is placeholder and error, and the
        // BitmapTransformation is applied directly on the request.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(placeholderResId).error(placeholderResId).transform(transformation).into(imageView);
    }

    @Override
    public void loadResource(Context context, int resource, ImageView imageView) {
        // A local resource is loaded without disk caching; memory caching still applies.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void loadResourceWithError(Context context, int resource, ImageView imageView, int errorResId) {
        // errorResId is shown while loading and again if the resource fails to decode.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(errorResId).error(errorResId).into(imageView);
    }

    @Override
    public void loadGifResource(Context context, int resource, ImageView imageView) {
        // asGif decodes the resource as an animated GIF, and the load fails if it is not one.
        Glide.with(context).asGif().load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void loadResourceWithBitmapTransform(Context context, int resource, ImageView imageView, BitmapTransformation transformation) {
        // Like loadResource, with one BitmapTransformation and no placeholder.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).transform(transformation).into(imageView);
    }

    @Override
    public void loadResourceTransformed(Context context, int resource, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId) {
        // errorResId is both placeholder and error, with the raw transformation from
        // buildTransformOptionsGeneric.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildTransformOptionsGeneric(errorResId, errorResId, transformation)).into(imageView);
    }

    @Override
    public void loadResourceDefault(Context context, int resource, ImageView imageView) {
        // The only resource load in this class that allows automatic disk caching.
        Glide.with(context).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
    }

    public void showActivityResource(Activity activity, int resourceId, ImageView imageView) {
        // The request is tied to the activity's lifecycle instead of a plain Context.
        Glide.with(activity).load(Integer.valueOf(resourceId)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void loadResourceInActivityTransformed(Activity activity, int resource, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId) {
        // The activity form of loadResourceTransformed.
        Glide.with(activity).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildTransformOptionsGeneric(errorResId, errorResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlInActivityFromCache(Activity activity, String url, ImageView imageView) {
        // The activity form of loadUrlFromCache: a picture that was never cached fails instead of
        // downloading.
        loadWith(url, Glide.with(activity)).onlyRetrieveFromCache(true).into(imageView);
    }

    @Override
    public void loadUrlInActivityFlagged(Activity activity, String url, ImageView imageView, boolean isCircularMode, boolean drawable) {
        // Despite their names, drawable = true turns off disk caching and isCircularMode = true
        // skips the memory cache.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(drawable ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC).skipMemoryCache(isCircularMode).into(imageView);
    }

    @Override
    public void loadUrlInActivityWithProgress(Activity activity, final String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher) {
        // The request skips the disk cache so the bytes pass through ProgressManager. Its listener
        // sends a final done update with the shared counts, then unregisters whatever
        // progressListener holds at that time.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, e);
                ProgressManager.removeListener(progressListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, null);
                ProgressManager.removeListener(progressListener);
                return false;
            }
        }).into(imageView);
        // The watcher replaces any earlier ProgressListener2 watcher on this instance.
        this.loadListener = watcher;
        this.handler = new Handler(Looper.getMainLooper());
        // A new listener is assigned to the shared field and replaces the previous one there.
        progressListener = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                if (expectedLength == 0) {
                    return;
                }
                // The comparison is against the shared fields, so the previous request's last
                // values still affect which events count as repeats.
                if (currentBytes == bytesRead && done == isDone) {
                    return;
                }
                currentBytes = bytesRead;
                totalBytes = expectedLength;
                done = isDone;
                notifyProgress(url, bytesRead, expectedLength, isDone, e);
                // On the done event the listener unregisters itself, so nothing arrives after
                // completion.
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // Registration happens after into(), so the request is already running when progress
        // starts to be seen.
        ProgressManager.addListener(progressListener);
    }

    @Override
    public void loadUrlInActivityWithPercentProgress(Activity activity, final String url, ImageView imageView, int placeholderResId, int errorResId, LoadCallback watcher) {
        // Same flow as loadUrlInActivityWithProgress, but the watcher receives percentages through
        // percentListener instead of raw byte counts.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, e);
                ProgressManager.removeListener(progressListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, null);
                ProgressManager.removeListener(progressListener);
                return false;
            }
        }).into(imageView);
        // Replaces the LoadCallback that notifyProgress reports percentages to.
        this.percentListener = watcher;
        this.handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                if (expectedLength == 0) {
                    return;
                }
                // If the byte count and done flag match the last stored event, nothing is posted.
                if (currentBytes == bytesRead && done == isDone) {
                    return;
                }
                currentBytes = bytesRead;
                totalBytes = expectedLength;
                done = isDone;
                notifyProgress(url, bytesRead, expectedLength, isDone, e);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // Any watcher set by an earlier progress load on this instance keeps receiving these
        // updates as well.
        ProgressManager.addListener(progressListener);
    }

    public void showActivityUrlDataCache(Activity activity, String url, ImageView imageView, int placeholderDrawable) {
        // DiskCacheStrategy.DATA stores only the downloaded source on disk, so the crop is
        // computed again on each decode.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(DiskCacheStrategy.DATA).apply(buildCropOptions(placeholderDrawable, placeholderDrawable)).into(imageView);
    }

    @Override
    public void loadUrlInActivityWithTransition(Activity activity, String url, com.bumptech.glide.TransitionOptions transitionOptions, ImageView imageView) {
        // The same split on transition type as loadUrlWithTransition, with the request bound to
        // the activity.
        if (transitionOptions instanceof DrawableTransitionOptions) {
            loadWith(url, Glide.with(activity)).transition((DrawableTransitionOptions) transitionOptions).into(imageView);
        } else {
            Glide.with(activity).asBitmap().load(url).transition(transitionOptions).into(imageView);
        }
    }

    @Override
    public void loadUrlInActivityWithThumbnail(Activity activity, String url, String thumbnailUrl, int width, ImageView imageView) {
        // The activity form of loadUrlWithThumbnail. A width of 0 means the thumbnail is not
        // resized.
        if (width == 0) {
            loadWith(url, Glide.with(activity)).thumbnail(loadWith(thumbnailUrl, (ImageRequestManager) Glide.with(activity))).into(imageView);
        } else {
            // The main image skips the disk cache, and the thumbnail is decoded at width × width.
            loadWith(url, Glide.with(activity)).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(loadWith(thumbnailUrl, Glide.with(activity)).override(width)).into(imageView);
        }
    }

    @Override
    public void loadUrlInActivityWithScale(Activity activity, String url, float thumbnailSize, ImageView imageView) {
        // The same inclusive 0-to-1 check as loadUrlWithThumbnailScale, which also throws before a
        // request is made.
        if (thumbnailSize >= 0 && thumbnailSize <= 1) {
            loadWith(url, Glide.with(activity)).thumbnail(thumbnailSize).into(imageView);
        } else {
            throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
        }
    }

    @Override
    public void loadUrlInActivityNoHardwareConfig(Activity activity, String url, ImageView imageView) {
        // Keeps the bitmap out of hardware memory, as in loadUrlNoHardwareConfig.
        loadWith(url, Glide.with(activity)).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void loadUrlInActivityWithTransformation(Activity activity, String url, ImageView imageView, int defaultPicRes, com.bumptech.glide.load.Transformation transformation) {
        // defaultPicRes is both placeholder and error. The transformation is applied through
        // buildTransformOptionsGeneric, and automatic disk caching is used.
        loadWith(url, Glide.with(activity)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptionsGeneric(defaultPicRes, defaultPicRes, transformation)).into(imageView);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void clearDiskCache(final Context context) {
        // Glide clears its disk cache only on a background thread, so the call runs in an
        // AsyncTask's doInBackground.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                Glide.get(context).clearDiskCache();
                return null;
            }
        }.execute();
    }

    @Override
    public void resumeActivity(Activity activity) {
        // Restarts requests that were paused for this activity.
        Glide.with(activity).resumeRequests();
    }

    @Override
    public void resumeFragment(Fragment fragment) {
        Glide.with(fragment).resumeRequests();
    }

    @Override
    public void clearActivityView(Activity activity, ImageView imageView) {
        // Cancels the view's request and frees what it holds; the view loses its image.
        Glide.with(activity).clear(imageView);
    }

    @Override
    public void clearFragmentView(Fragment fragment, ImageView imageView) {
        // The fragment form of clearActivityView.
        Glide.with(fragment).clear(imageView);
    }

    @Override
    public void clearContext(Context context) {

    }

    @Override
    @UiThread
    public void clearMemory(Context context) {
        // Glide's clearMemory must run on the main thread, hence the @UiThread mark. It empties
        // the memory cache and bitmap pool.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearTarget(Context context, ImageView imageView) {
        // Clears the view's request through a Context-scoped request manager.
        Glide.with(context).clear(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Paused requests stay queued until resumeRequests runs for the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void clearMemoryCache(Context context) {
        // The same as clearMemory, so it also has to run on the main thread.
        clearMemory(context);
    }

    @Override
    public void resumeRequests(Context context) {
        // Starts again what pauseRequests stopped for this context.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void pauseActivity(Activity activity) {
        // Requests bound to the activity stop until resumeActivity.
        Glide.with(activity).pauseRequests();
    }

    @Override
    public void pauseFragment(Fragment fragment) {
        // Requests bound to the fragment stop until resumeFragment.
        Glide.with(fragment).pauseRequests();
    }

    @Override
    public void loadUrlInFragment(Fragment fragment, String url, ImageView iv) {
        // The fragment form of the plain load. Glide ties the request to the fragment's lifecycle,
        // so it stops when the fragment stops.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
    }

    @Override
    public void loadUrlInFragmentFlagged(Fragment fragment, String url, ImageView imageView, boolean skipMemory, boolean skipDisk) {
        // skipDisk and skipMemory work independently, as in loadUrlFlagged.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(skipDisk ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC).skipMemoryCache(skipMemory).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithPercentProgress(Fragment fragment, final String url, ImageView imageView, int placeholderResId, int errorResId, LoadCallback watcher) {
        // Shares the instance progress fields with the other shared-state progress loads. A second
        // load of this kind on the same instance replaces the watcher, handler and listener of the
        // first.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, e);
                ProgressManager.removeListener(progressListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, null);
                ProgressManager.removeListener(progressListener);
                return false;
            }
        }).into(imageView);
        // The LoadCallback becomes the shared percent watcher for this instance.
        this.percentListener = watcher;
        this.handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                if (expectedLength == 0) {
                    return;
                }
                // A duplicate event, judged against the shared currentBytes and done, produces no
                // update.
                if (currentBytes == bytesRead && done == isDone) {
                    return;
                }
                currentBytes = bytesRead;
                totalBytes = expectedLength;
                done = isDone;
                notifyProgress(url, bytesRead, expectedLength, isDone, e);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // Starts listening only after the request has begun.
        ProgressManager.addListener(progressListener);
    }

    public void showFragmentUrlDataCache(Fragment fragment, String url, ImageView imageView, int placeholderDrawable) {
        // Stores only the source data on disk and crops on each decode.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.DATA).apply(buildCropOptions(placeholderDrawable, placeholderDrawable)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentSized(Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // No disk caching. placeholderResId is both placeholder and error, and errorResId goes to
        // RoundTransformation.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildRoundOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentSkipCache(Fragment fragment, String url, ImageView imageView, int i, boolean isCircularMode) {
        // The fragment form of loadUrlSkipCache: true bypasses both caches.
        loadWith(url, Glide.with(fragment)).error(i).skipMemoryCache(isCircularMode)
                .diskCacheStrategy(isCircularMode ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithProgress(Fragment fragment, final String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher) {
        // The raw-bytes variant for fragments. Its final done update carries the shared
        // currentBytes and totalBytes.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, e);
                ProgressManager.removeListener(progressListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, null);
                ProgressManager.removeListener(progressListener);
                return false;
            }
        }).into(imageView);
        // The ProgressListener2 watcher is stored in the shared loadListener field and replaces
        // any earlier one.
        this.loadListener = watcher;
        this.handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                // Events of unknown length, with an expected length of 0, are ignored.
                if (expectedLength == 0) {
                    return;
                }
                if (currentBytes == bytesRead && done == isDone) {
                    return;
                }
                currentBytes = bytesRead;
                totalBytes = expectedLength;
                done = isDone;
                notifyProgress(url, bytesRead, expectedLength, isDone, e);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // From here on the shared progressListener refers to this request's listener.
        ProgressManager.addListener(progressListener);
    }

    @Override
    public void loadUrlInFragmentWithThumbnail(Fragment fragment, String fragment2, String thumbnailUrl, int width, ImageView imageView) {
        // fragment2 is the main URL. A width of 0 means the thumbnailUrl preview is loaded
        // unresized.
        if (width == 0) {
            loadWith(fragment2, Glide.with(fragment)).thumbnail(loadWith(thumbnailUrl, (ImageRequestManager) Glide.with(fragment))).into(imageView);
        } else {
            // The main image skips disk caching, and the preview is decoded square at width
            // pixels.
            loadWith(fragment2, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(loadWith(thumbnailUrl, Glide.with(fragment)).override(width)).into(imageView);
        }
    }

    @Override
    public void loadUrlInFragmentWithListener(Fragment fragment, final String url, final ImageView imageView, int defaultPicRes, final LoadListener listener) {
        // Reports the outcome to the listener. defaultPicRes is not applied to the request.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, imageView, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, imageView);
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithListener(Fragment fragment, final String url, final ImageView imageView, final LoadListener listener) {
        // Like the five-argument fragment overload, but with onResourceReady declared first; the
        // behaviour is the same.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, imageView);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, imageView, e);
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadUrlInFragmentFromCache(Fragment fragment, String url, ImageView imageView) {
        // Only cached pictures can appear; anything else fails without a download.
        loadWith(url, Glide.with(fragment)).onlyRetrieveFromCache(true).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithRequest(Fragment fragment, String url, ImageView imageView, int defaultPicRes, RequestCallback2 callback2) {
        // The target size comes from callback2 at build time, and defaultPicRes is both
        // placeholder and error.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultPicRes).error(defaultPicRes).override(callback2.getWidth(), callback2.getHeight()).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithTransformation(Fragment fragment, String url, ImageView imageView, int defaultPicRes, Transformation transformation) {
        // defaultPicRes doubles as the error image, and the raw transformation comes from
        // buildTransformOptionsGeneric.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptionsGeneric(defaultPicRes, defaultPicRes, transformation)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithSize(Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // errorResId becomes the ThresholdTransformation threshold, as in loadUrlWithSize.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildTransformOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithSizeAndError(Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // errorResId goes to RoundTransformation, and placeholderResId is both placeholder and
        // error.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildRoundOptions(placeholderResId, placeholderResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithTransition(Fragment fragment, String url, com.bumptech.glide.TransitionOptions transitionOptions, ImageView imageView) {
        // A DrawableTransitionOptions goes on the Drawable request; anything else goes unchecked
        // on a Bitmap request.
        if (transitionOptions instanceof DrawableTransitionOptions) {
            loadWith(url, Glide.with(fragment)).transition((DrawableTransitionOptions) transitionOptions).into(imageView);
        } else {
            Glide.with(fragment).asBitmap().load(url).transition(transitionOptions).into(imageView);
        }
    }

    @Override
    public void loadUrlInFragmentWithScale(Fragment fragment, String url, float thumbnailSize, ImageView imageView) {
        // Fractions outside 0 to 1 throw IllegalArgumentException before any request is built.
        if (thumbnailSize >= 0 && thumbnailSize <= 1) {
            loadWith(url, Glide.with(fragment)).thumbnail(thumbnailSize).into(imageView);
        } else {
            throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
        }
    }

    @Override
    public void loadUrlInFragmentWithCachePolicy(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView imageView) {
        // The caller's disk strategy is applied to a fragment-bound request.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(strategy).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithPlaceholder(Fragment fragment, String url, ImageView imageView, int errorResId) {
        // errorResId is shown while loading and again on failure.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(errorResId).error(errorResId).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithTransform(Fragment fragment, String url, ImageView imageView, int errorResId, BitmapTransformation transformation) {
        // No disk caching. errorResId is both placeholder and error, and the BitmapTransformation
        // comes from buildBitmapOptions.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildBitmapOptions(errorResId, errorResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithBitmapTransform(Fragment fragment, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // Automatic disk caching with the BitmapTransformation, and placeholderResId as both
        // images.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildBitmapOptions(placeholderResId, placeholderResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentNoHardwareConfig(Fragment fragment, String url, ImageView imageView) {
        // A software bitmap config for fragment loads.
        loadWith(url, Glide.with(fragment)).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithCallback(Fragment fragment, final String url, final ImageView imageView, int defaultPicRes, boolean isCircularMode, final ImageLoadListener listener) {
        // defaultPicRes is only the error image. A true flag bypasses the memory and disk caches,
        // and failures are logged after the listener is told.
        loadWith(url, Glide.with(fragment)).error(defaultPicRes).skipMemoryCache(isCircularMode).diskCacheStrategy(isCircularMode ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, imageView, e);
                Logger2.error(TAG, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess(url, resource, imageView);
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadUrlInFragmentCropped(Fragment fragment, String url, ImageView imageView, int errorResId) {
        // Crops through CropTransformation, with errorResId as both placeholder and error.
        loadWith(url, Glide.with(fragment)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(buildCropOptions(errorResId, errorResId)).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithFallback(Fragment fragment, String fragment2, String thumbnailUrl, ImageView imageView) {
        // fragment2 is the main URL; thumbnailUrl loads only if that request fails.
        loadWith(fragment2, Glide.with(fragment)).error(loadWith(thumbnailUrl, Glide.with(fragment))).into(imageView);
    }

    @Override
    public void loadResourceInFragment(Fragment fragment, int resource, ImageView imageView) {
        // A fragment-bound resource load without disk caching.
        Glide.with(fragment).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void loadResourceInFragmentWithError(Fragment fragment, int resource, ImageView imageView, int errorResId) {
        // errorResId covers both the loading state and the failure state.
        Glide.with(fragment).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(errorResId).error(errorResId).into(imageView);
    }

    @Override
    public void loadGifResourceInFragment(Fragment fragment, int resource, ImageView imageView) {
        // Decodes the resource as an animated GIF inside the fragment's lifecycle.
        Glide.with(fragment).asGif().load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void loadResourceInFragmentWithTransform(Fragment fragment, int resource, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // placeholderResId is both placeholder and error, and the transformation is applied
        // directly on the request.
        Glide.with(fragment).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(placeholderResId).error(placeholderResId).transform(transformation).into(imageView);
    }

    @Override
    public void loadResourceInFragmentWithBitmapTransform(Fragment fragment, int resource, ImageView imageView, BitmapTransformation transformation) {
        // One BitmapTransformation, with no placeholder.
        Glide.with(fragment).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).transform(transformation).into(imageView);
    }

    @Override
    public void loadResourceInFragmentTransformed(Fragment fragment, int resource, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId) {
        // The raw transformation via buildTransformOptionsGeneric, with errorResId as both images.
        Glide.with(fragment).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(buildTransformOptionsGeneric(errorResId, errorResId, transformation)).into(imageView);
    }

    @Override
    public void loadUrlWithProgress(Context context, final String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher) {
        // The Context form of the raw-bytes progress load. It has the same shared fields and the
        // same completion path as the activity and fragment forms.
        loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().placeholder(placeholderResId).error(errorResId)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, e);
                ProgressManager.removeListener(progressListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                notifyProgress(url, currentBytes, totalBytes, true, null);
                ProgressManager.removeListener(progressListener);
                return false;
            }
        }).into(imageView);
        // Any earlier ProgressListener2 watcher on this instance is replaced.
        this.loadListener = watcher;
        this.handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener2() {
            @Override
            public void onProgress(String url, long bytesRead, long expectedLength, boolean isDone, GlideException e) {
                if (expectedLength == 0) {
                    return;
                }
                // Events that repeat the stored byte count and done flag are skipped.
                if (currentBytes == bytesRead && done == isDone) {
                    return;
                }
                currentBytes = bytesRead;
                totalBytes = expectedLength;
                done = isDone;
                notifyProgress(url, bytesRead, expectedLength, isDone, e);
                if (isDone) {
                    // The listener unregisters itself on the done event; the request listener also
                    // removes it on success or failure.
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);
    }

    /** Glide.with() hands out ImageRequestManager (see GeneratedAppGlideModuleImpl). */
    private ImageRequest<Drawable> loadWith(String url, RequestManager requestManager) {
        // Every Glide.with result that is typed as RequestManager reaches the ImageRequestManager
        // overload through this cast.
        return loadWith(url, (ImageRequestManager) requestManager);
    }

    // ---- The calls of ImageLoaderStrategy and ImageLoader2 that the loads above serve under
    // ---- other names or argument orders.

    @Override
    public void loadUrlPlain(Context context, String url, ImageView imageView) {
        // Forwards to the plain automatic-cache URL load.
        loadUrl(context, url, imageView);
    }

    @Override
    public void loadUrlDefault(Context context, String url, ImageView imageView) {
        // Another name for the plain URL load.
        loadUrl(context, url, imageView);
    }

    @Override
    public void loadUrlWithDefaults(Context context, String url, ImageView imageView) {
        // Also forwards to the plain URL load, with no placeholder or error image.
        loadUrl(context, url, imageView);
    }

    @Override
    public void loadUrlInActivity(Activity activity, String url, ImageView imageView) {
        // The activity is passed as a Context, so the plain URL load builds the request from it.
        loadUrl(activity, url, imageView);
    }

    @Override
    public void loadUrlInActivityPlain(Activity activity, String url, ImageView imageView) {
        // Same forwarding as loadUrlInActivity.
        loadUrl(activity, url, imageView);
    }

    @Override
    public void loadUrlInFragmentDefault(Fragment fragment, String url, ImageView imageView) {
        // Forwards to the fragment-bound plain load.
        loadUrlInFragment(fragment, url, imageView);
    }

    @Override
    public void loadUrlInFragmentPlain(Fragment fragment, String url, ImageView imageView) {
        // Same as loadUrlInFragmentDefault.
        loadUrlInFragment(fragment, url, imageView);
    }

    @Override
    public void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        // placeholderResId reaches the four-argument loadUrl, so -1 means no placeholder or error
        // image.
        loadUrl(context, url, imageView, placeholderResId);
    }

    @Override
    public void loadUrlWithError(Context context, String url, ImageView imageView, int errorResId) {
        // Sets only an error image and leaves the disk strategy at Glide's default.
        loadWith(url, Glide.with(context)).error(errorResId).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithErrorOnly(Fragment fragment, String url, ImageView imageView, int errorResId) {
        // The fragment form of loadUrlWithError.
        loadWith(url, Glide.with(fragment)).error(errorResId).into(imageView);
    }

    @Override
    public void loadUrlWithFade(Context context, String url, ImageView imageView, int placeholderResId, boolean fadeIn) {
        // The placeholder is set first, then fade() picks the transition for the finished image.
        fade(loadWith(url, Glide.with(context)).placeholder(placeholderResId), fadeIn).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithFade(Fragment fragment, String url, ImageView imageView, int placeholderResId, boolean fadeIn) {
        // The fragment form of loadUrlWithFade.
        fade(loadWith(url, Glide.with(fragment)).placeholder(placeholderResId), fadeIn).into(imageView);
    }

    private static com.bumptech.glide.RequestBuilder<Drawable> fade(com.bumptech.glide.RequestBuilder<Drawable> request, boolean fadeIn) {
        // true cross-fades from the placeholder to the image; false calls dontAnimate, so the
        // image replaces it without animation.
        return fadeIn ? request.transition(DrawableTransitionOptions.withCrossFade()) : request.dontAnimate();
    }

    @Override
    public void loadUrlWithFadeCallback(Context context, final String url, final ImageView imageView, int placeholderResId, boolean fadeIn, final ImageLoadListener listener) {
        // onStart fires first. The listener is attached before fade(), so success and failure are
        // reported whichever transition is chosen.
        listener.onStart(url, imageView);
        fade(loadWith(url, Glide.with(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderResId).error(placeholderResId).listener(notifying(url, imageView, listener)), fadeIn).into(imageView);
    }

    @Override
    public void loadUrlWithListener(Context context, String url, ImageView imageView, int placeholderResId, LoadListener listener) {
        // Forwards to the LoadListener form of loadUrl, where placeholderResId is always applied,
        // including -1.
        loadUrl(context, url, imageView, placeholderResId, listener);
    }

    @Override
    public void loadUrlInFragmentListener(Fragment fragment, String url, ImageView imageView, LoadListener listener) {
        // Forwards to the four-argument fragment listener load.
        loadUrlInFragmentWithListener(fragment, url, imageView, listener);
    }

    @Override
    public void loadUrlWithCachePolicy(Context context, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        // The caller's disk strategy via loadUrlWithCache.
        loadUrlWithCache(context, url, cacheStrategy, imageView);
    }

    @Override
    public void loadUrlWithCachePolicy(Activity activity, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        // The activity overload, routed to loadUrlInActivityWithCachePolicy.
        loadUrlInActivityWithCachePolicy(activity, url, cacheStrategy, imageView);
    }

    @Override
    public void loadUrlWithScale(Context context, String url, float scale, ImageView imageView) {
        // The scale goes through the inclusive 0-to-1 check in loadUrlWithThumbnailScale.
        loadUrlWithThumbnailScale(context, url, scale, imageView);
    }

    @Override
    public void loadUrlWithThumbnailScale(Activity activity, String url, float scale, ImageView imageView) {
        // The activity form, with the same range check.
        loadUrlInActivityWithScale(activity, url, scale, imageView);
    }

    @Override
    public void loadResourceWithCircle(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        // The transformation passed in is applied as it stands; nothing here adds a circle.
        loadResourceWithBitmapTransform(context, resourceId, imageView, transformation);
    }

    @Override
    public void loadResourceWithOptions(Context context, int resourceId, ImageView imageView) {
        // Forwards to the resource load that allows automatic disk caching.
        loadResourceDefault(context, resourceId, imageView);
    }

    @Override
    public void loadResourceInFragmentSimple(Fragment fragment, int resourceId, ImageView imageView) {
        // The fragment resource load without disk caching.
        loadResourceInFragment(fragment, resourceId, imageView);
    }

    @Override
    public void loadResourceInFragmentWithTransform(Fragment fragment, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        // Routes to the single-transformation fragment resource load, with no placeholder.
        loadResourceInFragmentWithBitmapTransform(fragment, resourceId, imageView, transformation);
    }

    @Override
    public void loadResourceInFragmentTransformed(Fragment fragment, int resourceId, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // Routes to the overload where placeholderResId is both placeholder and error.
        loadResourceInFragmentWithTransform(fragment, resourceId, imageView, placeholderResId, transformation);
    }

    @Override
    public void loadResourceInFragmentWithTransformation(Fragment fragment, int resourceId, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId) {
        // The raw-transformation fragment resource load, with errorResId as both images.
        loadResourceInFragmentTransformed(fragment, resourceId, imageView, transformation, errorResId);
    }

    @Override
    public void loadResourceWithTransformation(Context context, int resourceId, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId) {
        // The Context form of the raw-transformation resource load.
        loadResourceTransformed(context, resourceId, imageView, transformation, errorResId);
    }

    @Override
    public void loadUrlTransformed(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // Automatic disk caching, placeholderResId as both images, plus the BitmapTransformation.
        loadUrlWithBitmapTransform(context, url, imageView, placeholderResId, transformation);
    }

    @Override
    public void loadUrlInFragmentTransformed(Fragment fragment, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        // The fragment form of loadUrlTransformed.
        loadUrlInFragmentWithBitmapTransform(fragment, url, imageView, placeholderResId, transformation);
    }

    @Override
    public void loadUrlInFragmentWithTransformError(Fragment fragment, String url, ImageView imageView, int errorResId, BitmapTransformation transformation) {
        // Routes to the fragment load that turns off disk caching.
        loadUrlInFragmentWithTransform(fragment, url, imageView, errorResId, transformation);
    }

    // ---- signatures: a changed key loads the picture afresh

    @Override
    public void loadUrlWithSignatureContext(Context context, String url, String signatureKey, ImageView imageView) {
        // ObjectKey adds the string to Glide's cache key. Loading the same URL with "v1" and then
        // "v2" misses the first entry and caches a second one.
        loadWith(url, Glide.with(context)).signature(new ObjectKey(signatureKey)).into(imageView);
    }

    @Override
    public void loadUrlWithSignature(Activity activity, String url, String signatureKey, ImageView imageView) {
        // The activity-bound signature load.
        loadWith(url, Glide.with(activity)).signature(new ObjectKey(signatureKey)).into(imageView);
    }

    @Override
    public void loadUrlInActivityWithSignature(Activity activity, String url, String signatureKey, ImageView imageView) {
        // Forwards to loadUrlWithSignature.
        loadUrlWithSignature(activity, url, signatureKey, imageView);
    }

    @Override
    public void loadUrlInFragmentWithSignature(Fragment fragment, String url, String signatureKey, ImageView imageView) {
        // The fragment-bound signature load.
        loadWith(url, Glide.with(fragment)).signature(new ObjectKey(signatureKey)).into(imageView);
    }

    @Override
    public void loadUrlWithSignatureAndSize(Context context, String url, String signatureKey, int size, ImageView imageView) {
        // override(size) decodes at size × size; for example, 200 gives a 200 × 200 bitmap under
        // the signed key.
        loadWith(url, Glide.with(context)).signature(new ObjectKey(signatureKey)).override(size).into(imageView);
    }

    @Override
    public void loadUrlInActivityWithSignatureAndSize(Activity activity, String url, String signatureKey, int size, ImageView imageView) {
        // The activity form of the signed, square-sized load.
        loadWith(url, Glide.with(activity)).signature(new ObjectKey(signatureKey)).override(size).into(imageView);
    }

    @Override
    public void loadUrlInFragmentWithSignatureAndSize(Fragment fragment, String url, String signatureKey, int size, ImageView imageView) {
        // The fragment form of the signed, square-sized load.
        loadWith(url, Glide.with(fragment)).signature(new ObjectKey(signatureKey)).override(size).into(imageView);
    }

    // ---- resized loads, told the outcome (LoadCallback) or the download progress (ProgressListener2)

    private void loadResized(RequestManager requestManager, final String url, ImageView imageView, int width, int height,
                             final LoadCallback loadCallback, final ProgressListener2 progress) {
        // The caller's progress listener is added before the request starts, so the first bytes
        // reach it, and it is removed on success or failure. Either callback may be null.
        if (progress != null) {
            ProgressManager.addListener(progress);
        }
        // override(width, height) fixes the decode size. No disk strategy is set, so Glide's
        // default applies.
        loadWith(url, requestManager).override(width, height).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progress != null) {
                    ProgressManager.removeListener(progress);
                }
                if (loadCallback != null) {
                    // Failure calls the LoadCallback with 1, false and the exception.
                    loadCallback.onResult(1, false, e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progress != null) {
                    ProgressManager.removeListener(progress);
                }
                if (loadCallback != null) {
                    // Success calls the LoadCallback with 0, true and no exception.
                    loadCallback.onResult(0, true, null);
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadUrlResized(Context context, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        // Only the outcome is reported; no progress listener is registered.
        loadResized(Glide.with(context), url, imageView, width, height, loadCallback, null);
    }

    @Override
    public void loadUrlInActivityResizedWithCallback(Activity activity, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        // The activity-bound outcome variant.
        loadResized(Glide.with(activity), url, imageView, width, height, loadCallback, null);
    }

    @Override
    public void loadUrlInActivityResizedPlain(Activity activity, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        // Identical to loadUrlInActivityResizedWithCallback.
        loadResized(Glide.with(activity), url, imageView, width, height, loadCallback, null);
    }

    @Override
    public void loadUrlInFragmentResized(Fragment fragment, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        // The fragment-bound outcome variant.
        loadResized(Glide.with(fragment), url, imageView, width, height, loadCallback, null);
    }

    @Override
    public void loadUrlResizedWithKey(Context context, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener) {
        // Only the progress listener is used; the outcome is not reported.
        loadResized(Glide.with(context), url, imageView, width, height, null, progressListener);
    }

    @Override
    public void loadUrlInActivityResizedWithKey(Activity activity, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener) {
        // The activity-bound progress variant.
        loadResized(Glide.with(activity), url, imageView, width, height, null, progressListener);
    }

    @Override
    public void loadUrlInActivityResized(Activity activity, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener) {
        // Identical to loadUrlInActivityResizedWithKey.
        loadResized(Glide.with(activity), url, imageView, width, height, null, progressListener);
    }

    @Override
    public void loadUrlInFragmentResizedWithKey(Fragment fragment, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener) {
        // The fragment-bound progress variant.
        loadResized(Glide.with(fragment), url, imageView, width, height, null, progressListener);
    }

    // ---- preloading and files

    @Override
    public void preloadUrl(Context context, String url, ImageView imageView) {
        // preload() with no size decodes at the original size into the memory cache without
        // showing anything. The imageView argument is not used.
        loadWith(url, Glide.with(context)).preload();
    }

    @Override
    public void preloadSized(Context context, String url, int size, SizeCallback sizeCallback) {
        // Decodes a size × size copy into the memory cache, so a later request at that size can be
        // served from memory.
        loadWith(url, Glide.with(context)).preload(size, size);
    }

    /** The picture's file, downloaded first where needed (blocking: call it off the main thread). */
    @Override
    public File getCacheFileForUrl(Context context, String url) {
        return downloadFile(context, url);
    }

    // ---- requests and memory of a screen

    @Override
    public void pause(Context context) {
        // Pauses all requests of the context's request manager.
        pauseRequests(context);
    }

    @Override
    public void resume(Context context) {
        // Resumes what pause stopped.
        resumeRequests(context);
    }

    @Override
    public void clearContextRequests(Context context) {
        // Pauses the context's requests; no request or cache is cleared.
        pauseRequests(context);
    }

    @Override
    public void clearContextTarget(Context context) {
        // Also only pauses the context's requests.
        pauseRequests(context);
    }

    @Override
    public void clearActivityTarget(Activity activity) {
        // Pauses the activity's requests.
        pauseActivity(activity);
    }

    @Override
    public void clearFragmentTarget(Fragment fragment) {
        // Pauses the fragment's requests.
        pauseFragment(fragment);
    }

    @Override
    public void clear(Context context) {
        // Empties the memory cache through clearMemoryCache, so it must run on the main thread.
        clearMemoryCache(context);
    }

    @Override
    public void release(Context context) {
        // The same main-thread memory clear as clear.
        clearMemory(context);
    }

    @Override
    public void trimMemory(Context context) {
        // Passes the moderate trim level to Glide, which shrinks its memory cache and bitmap pool
        // to match.
        Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
    }
}
