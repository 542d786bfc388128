/*
 * Declares the image-loading operations the app calls, written in Glide's types: Transformation,
 * BitmapTransformation, DiskCacheStrategy and TransitionOptions appear directly in the signatures,
 * so any implementation works against Glide's request options. Most methods take an owner (a
 * Context, Activity or Fragment), a source (a URL string or an int resource id) and a target
 * ImageView, and return nothing. Their results therefore reach the caller only through the view or
 * through a listener or callback argument. The only methods that return a value are
 * downloadBitmap, getCacheFile, getCacheFileForUrl and downloadFile. Beside the loads, it declares
 * preloads, pause and resume calls for each owner type, and cache and view clearing.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.callback.DrawableCallback;
import app.callback.ImageLoadListener;
import app.callback.LoadListener;
import app.callback.PreloadCallback;
import app.callback.RequestCallback2;
import app.callback.SizeCallback;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

import net.galletro.LoadCallback;
import net.galletro.ProgressListener2;

public interface ImageLoader2 {

    /**
     * Hands back a Bitmap from the call itself rather than through a callback; the File-returning
     * methods below are the only other calls that do this.
     */
    public abstract Bitmap downloadBitmap(Context context, String url);

    /**
     * The two cache-file getters differ only in the url argument, so the one without it cannot
     * depend on any single image.
     */
    public abstract File getCacheFile(Context context);

    public abstract File getCacheFileForUrl(Context context, String url);

    /**
     * Resource loads take an int resource id where URL loads take a String. That id is the image
     * itself, not a placeholder, so keep it apart from the placeholderResId and errorResId ints
     * that other variants add after the view.
     */
    public abstract void loadResource(Context context, int resId, ImageView imageView);

    public abstract void loadResourceDefault(Context context, int resId, ImageView imageView);

    /**
     * Argument order is not uniform across the transformed-resource variants. This one and
     * loadResourceTransformed take the Transformation before placeholderResId, while
     * loadResourceWithTransform and the first loadResourceInFragmentTransformed take
     * placeholderResId first, so check the declaration before passing arguments.
     */
    public abstract void loadResourceInActivityTransformed(Activity activity, int resId, ImageView imageView, Transformation transformation, int placeholderResId);

    public abstract void loadResourceInFragment(Fragment fragment, int resId, ImageView imageView);

    public abstract void loadResourceInFragmentSimple(Fragment fragment, int resId, ImageView imageView);

    /**
     * Overloaded further down by a declaration that takes a Transformation followed by an int
     * named errorResId. The static types of the last two arguments pick the overload, so the same
     * int value means a placeholder in one and an error image in the other.
     */
    public abstract void loadResourceInFragmentTransformed(Fragment fragment, int resId, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    public abstract void loadResourceInFragmentWithError(Fragment fragment, int resId, ImageView imageView, int errorResId);

    /**
     * Shares its name with a later overload that adds a placeholderResId before the
     * BitmapTransformation; Java picks between them by argument count.
     */
    public abstract void loadResourceInFragmentWithTransform(Fragment fragment, int resId, ImageView imageView, BitmapTransformation transformation);

    public abstract void loadResourceInFragmentWithTransformation(Fragment fragment, int resId, ImageView imageView, Transformation transformation, int placeholderResId);

    public abstract void loadResourceTransformed(Context context, int resId, ImageView imageView, Transformation transformation, int placeholderResId);

    public abstract void loadResourceWithCircle(Context context, int resId, ImageView imageView, BitmapTransformation transformation);

    /**
     * Takes an errorResId where loadResourceWithPlaceholder takes a placeholderResId. Both are
     * plain ints, so the compiler cannot catch passing one for the other.
     */
    public abstract void loadResourceWithError(Context context, int resId, ImageView imageView, int errorResId);

    public abstract void loadResourceWithOptions(Context context, int resId, ImageView imageView);

    public abstract void loadResourceWithPlaceholder(Context context, int resId, ImageView imageView, int placeholderResId);

    public abstract void loadResourceWithTransform(Context context, int resId, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    /**
     * First of three loadUrl overloads; the other two add a defaultResourceId, and then also a
     * LoadListener, and are chosen by argument count.
     */
    public abstract void loadUrl(Context context, String url, ImageView imageView);

    /**
     * firstFlag and secondFlag are both positional booleans, so swapping them compiles silently;
     * the Activity and Fragment variants keep the same order.
     */
    public abstract void loadUrlFlagged(Context context, String url, ImageView imageView, boolean firstFlag, boolean secondFlag);

    public abstract void loadUrlInActivity(Activity activity, String url, ImageView imageView);

    public abstract void loadUrlInActivityFlagged(Activity activity, String url, ImageView imageView, boolean firstFlag, boolean secondFlag);

    public abstract void loadUrlInActivityPlain(Activity activity, String url, ImageView imageView);

    /**
     * The two Activity resized loads differ in how progress comes back: a ProgressListener2 here
     * and a LoadCallback in the Plain variant. Width comes before height in both.
     */
    public abstract void loadUrlInActivityResized(Activity activity, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener);

    public abstract void loadUrlInActivityResizedPlain(Activity activity, String url, ImageView imageView, int width, int height, LoadCallback loadCallback);

    /**
     * Takes a single int size rather than a width and height pair, placed after the signature
     * string and before the view.
     */
    public abstract void loadUrlInActivityWithSignatureAndSize(Activity activity, String url, String signature, int size, ImageView imageView);

    public abstract void loadUrlInActivityWithTransformation(Activity activity, String url, ImageView imageView, int placeholderResId, Transformation transformation);

    public abstract void loadUrlInActivityWithTransition(Activity activity, String url, TransitionOptions transitionOptions, ImageView imageView);

    public abstract void loadUrlInFragment(Fragment fragment, String url, ImageView imageView);

    public abstract void loadUrlInFragmentDefault(Fragment fragment, String url, ImageView imageView);

    public abstract void loadUrlInFragmentFlagged(Fragment fragment, String url, ImageView imageView, boolean firstFlag, boolean secondFlag);

    public abstract void loadUrlInFragmentListener(Fragment fragment, String url, ImageView imageView, LoadListener loadListener);

    public abstract void loadUrlInFragmentPlain(Fragment fragment, String url, ImageView imageView);

    public abstract void loadUrlInFragmentResized(Fragment fragment, String url, ImageView imageView, int width, int height, LoadCallback loadCallback);

    public abstract void loadUrlInFragmentResizedWithKey(Fragment fragment, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener);

    public abstract void loadUrlInFragmentTransformed(Fragment fragment, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    /**
     * The caller supplies the DiskCacheStrategy on each call. Like the signature, scale and
     * transition arguments, it comes before the ImageView, while most int arguments follow the
     * view.
     */
    public abstract void loadUrlInFragmentWithCachePolicy(Fragment fragment, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    /**
     * The boolean fade sits between placeholderResId and the ImageLoadListener;
     * loadUrlWithFadeCallback is the Context form with the same order.
     */
    public abstract void loadUrlInFragmentWithCallback(Fragment fragment, String url, ImageView imageView, int placeholderResId, boolean fade, ImageLoadListener imageLoadListener);

    public abstract void loadUrlInFragmentWithErrorOnly(Fragment fragment, String url, ImageView imageView, int errorResId);

    public abstract void loadUrlInFragmentWithFade(Fragment fragment, String url, ImageView imageView, int placeholderResId, boolean fade);

    /**
     * Overloaded further down by a version without placeholderResId. That shorter overload has the
     * same parameter types as loadUrlInFragmentListener.
     */
    public abstract void loadUrlInFragmentWithListener(Fragment fragment, String url, ImageView imageView, int placeholderResId, LoadListener loadListener);

    public abstract void loadUrlInFragmentWithPlaceholder(Fragment fragment, String url, ImageView imageView, int placeholderResId);

    public abstract void loadUrlInFragmentWithRequest(Fragment fragment, String url, ImageView imageView, int placeholderResId, RequestCallback2 requestCallback);

    public abstract void loadUrlInFragmentWithScale(Fragment fragment, String url, float scale, ImageView imageView);

    public abstract void loadUrlInFragmentWithSignature(Fragment fragment, String url, String signature, ImageView imageView);

    public abstract void loadUrlInFragmentWithSignatureAndSize(Fragment fragment, String url, String signature, int size, ImageView imageView);

    public abstract void loadUrlInFragmentWithSize(Fragment fragment, String url, ImageView imageView, int width, int height);

    /**
     * Sized loads take either width then height, or one size. The SizeAndError variants put size
     * before errorResId, and both are ints.
     */
    public abstract void loadUrlInFragmentWithSizeAndError(Fragment fragment, String url, ImageView imageView, int size, int errorResId);

    public abstract void loadUrlInFragmentWithTransformError(Fragment fragment, String url, ImageView imageView, int errorResId, BitmapTransformation transformation);

    public abstract void loadUrlInFragmentWithTransformation(Fragment fragment, String url, ImageView imageView, int placeholderResId, Transformation transformation);

    public abstract void loadUrlInFragmentWithTransition(Fragment fragment, String url, TransitionOptions transitionOptions, ImageView imageView);

    /**
     * Takes a BitmapTransformation, while loadUrlWithTransformation takes the wider Transformation
     * type. A BitmapTransformation can be passed to both, but a general Transformation fits only
     * the latter.
     */
    public abstract void loadUrlTransformed(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    /**
     * loadUrlWithCache and loadUrlWithCachePolicy have the same arguments apart from the owner,
     * Context here and Activity there.
     */
    public abstract void loadUrlWithCache(Context context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    public abstract void loadUrlWithCachePolicy(Activity activity, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    public abstract void loadUrlWithCallback(Context context, String url, ImageView imageView, int placeholderResId, ImageLoadListener imageLoadListener);

    public abstract void loadUrlWithDefaults(Context context, String url, ImageView imageView);

    public abstract void loadUrlWithError(Context context, String url, ImageView imageView, int errorResId);

    public abstract void loadUrlWithFade(Context context, String url, ImageView imageView, int placeholderResId, boolean fade);

    public abstract void loadUrlWithFadeCallback(Context context, String url, ImageView imageView, int placeholderResId, boolean fade, ImageLoadListener imageLoadListener);

    public abstract void loadUrlWithFlag(Context context, String url, ImageView imageView, boolean flag);

    public abstract void loadUrlWithListener(Context context, String url, ImageView imageView, int placeholderResId, LoadListener loadListener);

    public abstract void loadUrlWithListenerOnly(Context context, String url, ImageView imageView, LoadListener loadListener);

    public abstract void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId);

    public abstract void loadUrlWithPlaceholderAndError(Context context, String url, ImageView imageView, int placeholderResId, int errorResId);

    public abstract void loadUrlWithRequest(Context context, String url, ImageView imageView, int placeholderResId, RequestCallback2 requestCallback);

    public abstract void loadUrlWithScale(Context context, String url, float scale, ImageView imageView);

    public abstract void loadUrlWithSignature(Activity activity, String url, String signature, ImageView imageView);

    public abstract void loadUrlWithSignatureAndSize(Context context, String url, String signature, int size, ImageView imageView);

    public abstract void loadUrlWithSignatureContext(Context context, String url, String signature, ImageView imageView);

    public abstract void loadUrlWithSize(Context context, String url, ImageView imageView, int width, int height);

    public abstract void loadUrlWithSizeAndError(Context context, String url, ImageView imageView, int size, int errorResId);

    public abstract void loadUrlWithThumbnailScale(Activity activity, String url, float scale, ImageView imageView);

    public abstract void loadUrlWithTransform(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    public abstract void loadUrlWithTransformation(Context context, String url, ImageView imageView, int placeholderResId, Transformation transformation);

    public abstract void loadUrlWithTransition(Context context, String url, TransitionOptions transitionOptions, ImageView imageView);

    public abstract void loadUrlResized(Context context, String url, ImageView imageView, int width, int height, LoadCallback loadCallback);

    public abstract void loadUrlInFragmentSized(Fragment fragment, String url, ImageView imageView, int width, int height);

    public abstract void loadUrlResizedWithKey(Context context, String url, ImageView imageView, int width, int height, ProgressListener2 progressListener);

    /**
     * Only this preload takes an ImageView; the other preloads report through a PreloadCallback,
     * SizeCallback or LoadListener.
     */
    public abstract void preloadUrl(Context context, String url, ImageView imageView);

    public abstract void preloadUrlWithCallback(Context context, String url, PreloadCallback preloadCallback);

    public abstract void preloadSized(Context context, String url, int size, SizeCallback sizeCallback);

    public abstract void preloadUrlWithListener(Context context, String url, LoadListener loadListener);

    /**
     * Pause and resume are declared as pairs for each owner type. pauseRequests(Context) is
     * declared separately further down.
     */
    public abstract void pause(Context context);

    public abstract void resume(Context context);

    public abstract void pauseActivity(Activity activity);

    public abstract void pauseFragment(Fragment fragment);

    public abstract void resumeActivity(Activity activity);

    public abstract void resumeFragment(Fragment fragment);

    /**
     * Clearing works at two levels. clear, clearMemory, clearDiskCache, clearMemoryCache and
     * release take only a Context, while clearActivityView, clearFragmentView and clearTarget also
     * take the ImageView to act on.
     */
    public abstract void clear(Context context);

    public abstract void clearMemory(Context context);

    public abstract void clearDiskCache(Context context);

    public abstract void clearActivityView(Activity activity, ImageView imageView);

    public abstract void clearFragmentView(Fragment fragment, ImageView imageView);

    public abstract void clearTarget(Context context, ImageView imageView);

    public abstract void release(Context context);

    // the loads GlideImageLoader overrides beside the ones above
    public abstract void loadUrlFromCache(Context context, String src, ImageView iv);

    public abstract void loadUrl(Context context, String src, ImageView iv, int defaultResourceId);

    public abstract void loadUrl(Context context, String url, ImageView iv, int defaultResourceId, LoadListener listener);

    public abstract void loadUrlWithBitmapTransform(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    /**
     * Takes both a url and a resId plus a DrawableCallback but no ImageView, so its result reaches
     * the caller only through the callback.
     */
    public abstract void loadDrawable(Context context, String url, int resId, DrawableCallback callback);

    public abstract File downloadFile(Context context, String url);

    /**
     * The SkipCache loads take an int and the isCircularMode boolean after the view; this form
     * adds an ImageLoadListener last.
     */
    public abstract void loadUrlSkipCacheWithCallback(Context context, String url, ImageView imageView, int i, boolean isCircularMode, ImageLoadListener listener);

    public abstract void loadUrlSkipCache(Context context, String url, ImageView imageView, int i, boolean isCircularMode);

    /**
     * Both URLs are Strings, url first and thumbnailUrl second, so the compiler cannot check their
     * order; the Fragment and thumbnail variants keep that order.
     */
    public abstract void loadUrlInActivityWithFallback(Activity activity, String url, String thumbnailUrl, ImageView imageView);

    /**
     * The int width sits between the thumbnail URL and the view.
     */
    public abstract void loadUrlWithThumbnail(Context context, String url, String thumbnailUrl, int width, ImageView imageView);

    public abstract void loadUrlWithFallback(Context context, String url, String thumbnailUrl, ImageView imageView);

    public abstract void loadUrlNoHardwareConfig(Context context, String url, ImageView imageView);

    public abstract void loadUrlCropped(Context context, String url, ImageView imageView, int errorResId);

    /**
     * Progress loads take placeholderResId then errorResId, then a watcher. The PercentProgress
     * forms take a LoadCallback and the Progress forms a ProgressListener2.
     */
    public abstract void loadUrlWithPercentProgress(Context context, String url, ImageView imageView, int placeholderResId, int errorResId, LoadCallback watcher);

    public abstract void loadGifResource(Context context, int resource, ImageView imageView);

    public abstract void loadResourceWithBitmapTransform(Context context, int resource, ImageView imageView, BitmapTransformation transformation);

    public abstract void loadUrlInActivityFromCache(Activity activity, String url, ImageView imageView);

    public abstract void loadUrlInActivityWithProgress(Activity activity, String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher);

    public abstract void loadUrlInActivityWithPercentProgress(Activity activity, String url, ImageView imageView, int placeholderResId, int errorResId, LoadCallback watcher);

    public abstract void loadUrlInActivityWithThumbnail(Activity activity, String url, String thumbnailUrl, int width, ImageView imageView);

    public abstract void loadUrlInActivityNoHardwareConfig(Activity activity, String url, ImageView imageView);

    public abstract void pauseRequests(Context context);

    public abstract void clearMemoryCache(Context context);

    public abstract void loadUrlInFragmentWithPercentProgress(Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId, LoadCallback watcher);

    public abstract void loadUrlInFragmentSkipCache(Fragment fragment, String url, ImageView imageView, int i, boolean isCircularMode);

    public abstract void loadUrlInFragmentWithProgress(Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher);

    public abstract void loadUrlInFragmentWithThumbnail(Fragment fragment, String fragment2, String thumbnailUrl, int width, ImageView imageView);

    public abstract void loadUrlInFragmentWithListener(Fragment fragment, String url, ImageView imageView, LoadListener listener);

    public abstract void loadUrlInFragmentFromCache(Fragment fragment, String url, ImageView imageView);

    /**
     * Has the same parameter types as loadUrlInFragmentTransformed, but its int is named
     * errorResId rather than placeholderResId, so check which role the int plays before calling.
     */
    public abstract void loadUrlInFragmentWithTransform(Fragment fragment, String url, ImageView imageView, int errorResId, BitmapTransformation transformation);

    public abstract void loadUrlInFragmentWithBitmapTransform(Fragment fragment, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    public abstract void loadUrlInFragmentNoHardwareConfig(Fragment fragment, String url, ImageView imageView);

    public abstract void loadUrlInFragmentCropped(Fragment fragment, String url, ImageView imageView, int errorResId);

    public abstract void loadUrlInFragmentWithFallback(Fragment fragment, String fragment2, String thumbnailUrl, ImageView imageView);

    public abstract void loadGifResourceInFragment(Fragment fragment, int resource, ImageView imageView);

    public abstract void loadResourceInFragmentWithTransform(Fragment fragment, int resource, ImageView imageView, int placeholderResId, BitmapTransformation transformation);

    public abstract void loadResourceInFragmentWithBitmapTransform(Fragment fragment, int resource, ImageView imageView, BitmapTransformation transformation);

    /**
     * The fully qualified Transformation is the same Glide type as the imported one.
     * loadResourceInFragmentWithTransformation takes the same types in the same order, but names
     * its final int placeholderResId.
     */
    public abstract void loadResourceInFragmentTransformed(Fragment fragment, int resource, ImageView imageView, com.bumptech.glide.load.Transformation transformation, int errorResId);

    public abstract void loadUrlWithProgress(Context context, String url, ImageView imageView, int placeholderResId, int errorResId, ProgressListener2 watcher);
}
