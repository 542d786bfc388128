/*
 * Sends every image request in the app through one shared wrapper that forwards each call to a
 * replaceable ImageLoaderStrategy, which starts as a GlideImageLoader. Callers get the wrapper
 * from getInstance and then call the strategy methods, the alias methods, or the type-based
 * loaders; the type-based loaders pick a default drawable from an int type constant and pass it on
 * as a placeholder or error image. The only state is the static instance and the delegate field.
 * While the delegate is null, every forwarding method returns without work, and the methods that
 * return a File or Bitmap return null. release clears both fields.
 */
package com.zalvodex.guorentong.myapplication.common.imageloaderUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.image.GlideImageLoader;
import loader.ImageLoaderStrategy;

import app.callback.PreloadCallback;
import app.callback.SizeCallback;
import app.callback.LoadListener;
import app.callback.ImageLoadListener;
import app.callback.RequestCallback2;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalvodex.guorentong.myapplication.R;

import net.galletro.LoadCallback;
import net.galletro.ProgressListener2;

import app.util.ApiUrls;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片加载工具类（包装类）
 * 默认使用GlideImageLoader，可通过setDelegate()替换实现
 *
 */
public class ImageLoader implements ImageLoaderStrategy {
    // 默认图片类型常量
    public static final int TYPE_PLAY_VIDEO = 0; // 播放视频
    /**
     * These constants matter only as switch keys in the four private type loaders below; for
     * example, 1 selects project_default in each of them.
     */
    public static final int TYPE_PROJECT = 1; // 项目图片
    public static final int TYPE_LIVE = 2; // 直播
    public static final int TYPE_BACKGROUND = 3; // 背景
    public static final int TYPE_WECHAT_HEAD = 4; // 微信头像
    public static final int TYPE_STUDIO = 5; // 工作室
    public static final int TYPE_CERTIFICATION = 6; // 证书
    /**
     * Shares its case with TYPE_PLAY_VIDEO in all four switches, so both 0 and 7 end at
     * play_video_default.
     */
    public static final int TYPE_VIDEO_ALT = 7; // 视频（替代）
    /**
     * No switch has a case for 8, so it reaches the default branch, which passes -1 to the
     * delegate.
     */
    public static final int TYPE_NO_DEFAULT = 8; // 无默认图
    /**
     * Shares its case with TYPE_BACKGROUND, so both 3 and 9 end at bg_default_common.
     */
    public static final int TYPE_BACKGROUND_ALT = 9; // 背景（替代）
    /**
     * Takes the same default branch as 8, since neither value has a case of its own; if a case is
     * added for one of them, decide whether the other needs it too.
     */
    public static final int TYPE_NO_DEFAULT_ALT = 10; // 无默认图
    /**
     * In the two flag switches this type skips the fade call and takes the plain placeholder or
     * error-only call, so isGif has no effect for it.
     */
    public static final int TYPE_TEACHER_AVATAR = 11; // 老师头像
    /**
     * Maps to icon_zidingyi1, and like the avatar type it ignores isGif in the flag switches.
     */
    public static final int TYPE_CUSTOM = 12; // 自定义

    /**
     * Marks the type parameters for readers only, with source retention and no value list, so the
     * compiler accepts any int; a value outside 0..12 simply lands in the default branch of each
     * switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefaultImageType {
    }

    /**
     * The field is volatile, so the double-checked read in getInstance cannot see a partly built
     * wrapper. It is public, and release sets it to null. A caller that kept an old reference then
     * holds a wrapper whose delegate is null, and every load call on it does nothing.
     */
    public static volatile ImageLoader instance;
    /**
     * Every forwarding call goes to this field, and each new wrapper builds its own
     * GlideImageLoader here. The field is public and not volatile, and setDelegate or release can
     * leave it null.
     */
    public ImageLoaderStrategy delegate = new GlideImageLoader(); // 默认实现

    /**
     * Uses double-checked locking: the unlocked first check keeps later calls free of the lock,
     * and the second check inside the lock stops two threads that both saw null from each building
     * a wrapper. After release the field is null again, so the next call creates a new wrapper
     * with a new default delegate.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // Building the wrapper also runs the delegate field initializer, so a fresh
                    // GlideImageLoader comes with every instance created here.
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Before the swap, the outgoing delegate is asked to clear its requests for the given context,
     * even when the same object is passed back in. The incoming delegate then receives
     * clearContext with the same context. Passing null is allowed and leaves the wrapper inert
     * until a non-null strategy is set.
     */
    public void setDelegate(Context context, ImageLoaderStrategy delegate) {
        if (this.delegate != null) {
            this.delegate.clearContextRequests(context);
        }
        // Identity comparison: the swap and the clearContext call happen only for a different
        // object, so setting the current strategy again only clears its requests.
        if (this.delegate != delegate) {
            this.delegate = delegate;
            // The argument may be null, and that disables forwarding rather than failing here.
            if (delegate != null) {
                delegate.clearContext(context);
            }
        }
    }

    /**
     * Calling this on the wrapper has no effect. Context state in the delegate is cleared through
     * setDelegate, which calls clearContext on the incoming strategy, or through
     * clearContextRequests and clearContextTarget, which do forward.
     */
    @Override
    public void clearContext(Context context) {
        // 包装类自身不转发给 delegate
    }

    @Override
    public void pauseActivity(Activity activity) {
        // This guard returns early with no error when the delegate is null, as every forwarding
        // method below does, so calls made after release or after setDelegate with null are
        // dropped.
        if (delegate == null) return;
        delegate.pauseActivity(activity);
    }

    /**
     * The instance reset runs even when there is no delegate, so a repeated call only writes null
     * to the static field again. References already handed out stay usable objects with a null
     * delegate.
     */
    @Override
    public void release(Context context) {
        if (delegate != null) {
            // The delegate is released first and the field cleared after, so the delegate still
            // gets the caller's context, and any later forwarding call on this wrapper hits the
            // null guard.
            delegate.release(context);
            delegate = null;
        }
        // 无论是否有实现，都重置单例
        instance = null;
    }


    /**
     * Counterpart to the pause methods, but it takes a Context, while pauseActivity and
     * pauseFragment take an Activity or a Fragment.
     */
    @Override
    public void resumeRequests(Context context) {
        if (delegate == null) return;
        delegate.resumeRequests(context);
    }


    @Override
    public void loadUrlPlain(Context context, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlPlain(context, url, imageView);
    }

    /**
     * setDelegate calls this same delegate method on the outgoing strategy. Calling it here clears
     * requests for one context without replacing the strategy.
     */
    @Override
    public void clearContextRequests(Context context) {
        if (delegate == null) return;
        delegate.clearContextRequests(context);
    }

    // ========== 加载图片到ImageView ==========
    @Override
    public void loadUrl(Context context, String url, ImageView imageView) {
        // displayImage(context, url, view) ends here, so it shares this guard.
        if (delegate == null) return;
        delegate.loadUrl(context, url, imageView);
    }

    @Override
    public void loadUrlDefault(Context context, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlDefault(context, url, imageView);
    }

    /**
     * The five alias methods displayImageRes, displayResource, loadDrawable, loadImageRes and
     * loadResImage call this method. loadResourceWithOptions calls the delegate's loadResource
     * directly, so all six end at the same delegate method.
     */
    @Override
    public void loadResource(Context context, int resourceId, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadResource(context, resourceId, imageView);
    }

    /**
     * loadByType uses this for every type, and loadByTypeWithFlag uses it for the avatar, custom
     * and default cases. The placeholder id is either the type's drawable or -1, and it is handed
     * on unchanged.
     */
    @Override
    public void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        if (delegate == null) return;
        delegate.loadUrlWithPlaceholder(context, url, imageView, placeholderResId);
    }

    @Override
    public void loadResourceWithPlaceholder(Context context, int resourceId, ImageView imageView, int placeholderResId) {
        if (delegate == null) return;
        delegate.loadResourceWithPlaceholder(context, resourceId, imageView, placeholderResId);
    }

    @Override
    public void loadUrlWithError(Context context, String url, ImageView imageView, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlWithError(context, url, imageView, errorResId);
    }

    @Override
    public void loadResourceWithError(Context context, int resourceId, ImageView imageView, int errorResId) {
        if (delegate == null) return;
        delegate.loadResourceWithError(context, resourceId, imageView, errorResId);
    }

    @Override
    public void loadUrlWithPlaceholderAndError(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlWithPlaceholderAndError(context, url, imageView, placeholderResId, errorResId);
    }

    /**
     * loadByTypeWithFlag calls this with its isGif flag in the fadeIn slot, so the two names carry
     * the same boolean.
     */
    @Override
    public void loadUrlWithFade(Context context, String url, ImageView imageView, int placeholderResId, boolean fadeIn) {
        if (delegate == null) return;
        delegate.loadUrlWithFade(context, url, imageView, placeholderResId, fadeIn);
    }

    @Override
    public void loadResourceDefault(Context context, int resourceId, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadResourceDefault(context, resourceId, imageView);
    }

    /**
     * Takes a separate width and height, while loadUrlWithSizeAndError below takes a single size
     * value.
     */
    @Override
    public void loadUrlWithSize(Context context, String url, ImageView imageView, int width, int height) {
        if (delegate == null) return;
        delegate.loadUrlWithSize(context, url, imageView, width, height);
    }

    @Override
    public void loadUrlWithSizeAndError(Context context, String url, ImageView imageView, int size, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlWithSizeAndError(context, url, imageView, size, errorResId);
    }

    @Override
    public void loadUrlWithTransform(Context context, String url, ImageView imageView, int placeholderResId, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlWithTransform(context, url, imageView, placeholderResId, transformation);
    }

    @Override
    public void loadResourceWithTransform(Context context, int resourceId, ImageView imageView, int errorResId, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadResourceWithTransform(context, resourceId, imageView, errorResId, transformation);
    }

    /**
     * Passes no size. loadUrlWithListener below also passes a thumbnailSize ahead of the same
     * listener type.
     */
    @Override
    public void loadUrlWithListenerOnly(Context context, String url, ImageView imageView, LoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlWithListenerOnly(context, url, imageView, listener);
    }

    @Override
    public void loadUrlWithListener(Context context, String url, ImageView imageView, int thumbnailSize, LoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlWithListener(context, url, imageView, thumbnailSize, listener);
    }

    @Override
    public void loadResourceWithCircle(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadResourceWithCircle(context, resourceId, imageView, transformation);
    }

    /**
     * The cache strategy comes before the view in this signature, unlike most loaders here, which
     * put the view third.
     */
    @Override
    public void loadUrlWithCachePolicy(Context context, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlWithCachePolicy(context, url, cacheStrategy, imageView);
    }

    // ========== 加载图片到Fragment的ImageView ==========
    @Override
    public void loadUrlInFragment(Fragment fragment, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragment(fragment, url, imageView);
    }

    @Override
    public void loadResourceInFragment(Fragment fragment, int resourceId, ImageView imageView) {
        // Routes to the delegate's loadResourceInFragmentSimple rather than to a delegate method
        // of the same name, so this method and loadResourceInFragmentSimple below reach the same
        // delegate code.
        if (delegate == null) return;
        delegate.loadResourceInFragmentSimple(fragment, resourceId, imageView);
    }

    @Override
    public void loadUrlInActivity(Activity activity, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivity(activity, url, imageView);
    }

    @Override
    public void loadUrlInFragmentWithPlaceholder(Fragment fragment, String url, ImageView imageView, int placeholderResId) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithPlaceholder(fragment, url, imageView, placeholderResId);
    }

    /**
     * The TransitionOptions is passed through untouched; the wrapper never builds or changes one.
     */
    @Override
    public void loadUrlInActivityWithTransition(Activity activity, String url, TransitionOptions transition, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithTransition(activity, url, transition, imageView);
    }

    @Override
    public void pauseFragment(Fragment fragment) {
        if (delegate == null) return;
        delegate.pauseFragment(fragment);
    }

    @Override
    public void loadUrlInFragmentWithSizeAndError(Fragment fragment, String url, ImageView imageView, int size, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithSizeAndError(fragment, url, imageView, size, errorResId);
    }

    /**
     * The resized variants differ only in their last argument: this one takes a LoadCallback, and
     * the WithKey variant below takes a ProgressListener2.
     */
    @Override
    public void loadUrlInFragmentResized(Fragment fragment, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentResized(fragment, url, imageView, width, height, loadCallback);
    }

    @Override
    public void loadUrlInFragmentResizedWithKey(Fragment fragment, String url, ImageView imageView, int width, int height, ProgressListener2 loadProgress) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentResizedWithKey(fragment, url, imageView, width, height, loadProgress);
    }

    @Override
    public void loadUrlInFragmentWithSize(Fragment fragment, String url, ImageView imageView, int size, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithSize(fragment, url, imageView, size, errorResId);
    }

    @Override
    public void loadUrlInFragmentWithCachePolicy(Fragment fragment, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithCachePolicy(fragment, url, cacheStrategy, imageView);
    }

    @Override
    public void loadUrlInFragmentWithFade(Fragment fragment, String url, ImageView imageView, int placeholderResId, boolean fadeIn) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithFade(fragment, url, imageView, placeholderResId, fadeIn);
    }

    @Override
    public void loadUrlFlagged(Context context, String url, ImageView imageView, boolean animate, boolean preload) {
        // animate and preload are both booleans in that order, so swapping them at a call site
        // still compiles; check the order when editing callers.
        if (delegate == null) return;
        delegate.loadUrlFlagged(context, url, imageView, animate, preload);
    }

    @Override
    public void loadUrlInFragmentFlagged(Fragment fragment, String url, ImageView imageView, boolean animate, boolean preload) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentFlagged(fragment, url, imageView, animate, preload);
    }

    @Override
    public void loadUrlInActivityFlagged(Activity activity, String url, ImageView imageView, boolean animate, boolean preload) {
        if (delegate == null) return;
        delegate.loadUrlInActivityFlagged(activity, url, imageView, animate, preload);
    }

    @Override
    public void loadUrlWithFadeCallback(Context context, String url, ImageView imageView, int placeholderResId, boolean fadeIn, ImageLoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlWithFadeCallback(context, url, imageView, placeholderResId, fadeIn, listener);
    }

    @Override
    public void loadUrlWithCallback(Context context, String url, ImageView imageView, int size, ImageLoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlWithCallback(context, url, imageView, size, listener);
    }

    @Override
    public void loadResourceInFragmentWithTransform(Fragment fragment, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadResourceInFragmentWithTransform(fragment, resourceId, imageView, transformation);
    }

    @Override
    public void loadUrlInFragmentWithListener(Fragment fragment, String url, ImageView imageView, int size, LoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithListener(fragment, url, imageView, size, listener);
    }

    /**
     * Forwards a RequestCallback2 together with a single size, in the same order as
     * loadUrlWithRequest for a Context.
     */
    @Override
    public void loadUrlInFragmentWithRequest(Fragment fragment, String url, ImageView imageView, int size, RequestCallback2 request) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithRequest(fragment, url, imageView, size, request);
    }

    @Override
    public void loadUrlInFragmentListener(Fragment fragment, String url, ImageView imageView, LoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentListener(fragment, url, imageView, listener);
    }

    @Override
    public void loadUrlInFragmentDefault(Fragment fragment, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentDefault(fragment, url, imageView);
    }

    @Override
    public void loadUrlInFragmentPlain(Fragment fragment, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentPlain(fragment, url, imageView);
    }

    @Override
    public void loadUrlInFragmentSized(Fragment fragment, String url, ImageView imageView, int width, int height) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentSized(fragment, url, imageView, width, height);
    }

    /**
     * The argument order here is url, signatureKey, size, then view; passing the view third as in
     * most loaders will not compile, which guards against mix-ups.
     */
    @Override
    public void loadUrlInFragmentWithSignatureAndSize(Fragment fragment, String url, String signatureKey, int size, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithSignatureAndSize(fragment, url, signatureKey, size, imageView);
    }

    @Override
    public void loadUrlInFragmentWithTransformError(Fragment fragment, String url, ImageView imageView, int errorResId, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithTransformError(fragment, url, imageView, errorResId, transformation);
    }

    @Override
    public void loadResourceInFragmentSimple(Fragment fragment, int resourceId, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadResourceInFragmentSimple(fragment, resourceId, imageView);
    }

    /**
     * Forwards to the delegate's plain loadResource, not to a delegate method named
     * loadResourceWithOptions, so it behaves exactly like loadResource on this wrapper.
     */
    @Override
    public void loadResourceWithOptions(Context context, int resourceId, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadResource(context, resourceId, imageView);
    }

    @Override
    public void loadResourceInFragmentWithError(Fragment fragment, int resourceId, ImageView imageView, int errorResId) {
        if (delegate == null) return;
        delegate.loadResourceInFragmentWithError(fragment, resourceId, imageView, errorResId);
    }

    /**
     * The float scale goes to the delegate as is; the wrapper neither checks its range nor
     * converts it.
     */
    @Override
    public void loadUrlWithThumbnailScale(Context context, String url, float scale, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlWithThumbnailScale(context, url, scale, imageView);
    }

    @Override
    public void loadUrlInFragmentWithScale(Fragment fragment, String url, float scale, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithScale(fragment, url, scale, imageView);
    }

    @Override
    public void loadUrlInActivityWithScale(Activity activity, String url, float scale, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithScale(activity, url, scale, imageView);
    }

    @Override
    public void loadUrlWithTransition(Context context, String url, TransitionOptions transition, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlWithTransition(context, url, transition, imageView);
    }

    @Override
    public void loadUrlInFragmentWithTransition(Fragment fragment, String url, TransitionOptions transition, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithTransition(fragment, url, transition, imageView);
    }

    /**
     * Takes the general Transformation type, while the Transform and Transformed variants take
     * BitmapTransformation; both are passed on without checks.
     */
    @Override
    public void loadUrlWithTransformation(Context context, String url, ImageView imageView, int size, Transformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlWithTransformation(context, url, imageView, size, transformation);
    }

    @Override
    public void loadResourceInFragmentWithTransformation(Fragment fragment, int resourceId, ImageView imageView, Transformation transformation, int size) {
        if (delegate == null) return;
        delegate.loadResourceInFragmentWithTransformation(fragment, resourceId, imageView, transformation, size);
    }

    @Override
    public void loadUrlInFragmentWithTransformation(Fragment fragment, String url, ImageView imageView, int errorResId, Transformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithTransformation(fragment, url, imageView, errorResId, transformation);
    }

    @Override
    public void loadUrlInFragmentWithSignature(Fragment fragment, String url, String signatureKey, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithSignature(fragment, url, signatureKey, imageView);
    }

    @Override
    public void loadUrlWithSignatureContext(Context context, String url, String signatureKey, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlWithSignatureContext(context, url, signatureKey, imageView);
    }

    @Override
    public void loadUrlWithSignatureAndSize(Context context, String url, String signatureKey, int size, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlWithSignatureAndSize(context, url, signatureKey, size, imageView);
    }

    @Override
    public void loadUrlInActivityWithSignature(Activity activity, String url, String signatureKey, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithSignature(activity, url, signatureKey, imageView);
    }

    /**
     * clearFragmentTarget, clearActivityTarget and clearContextTarget take only the scope.
     * clearFragmentView, clearActivityView and clearTarget also take the view. Each forwards its
     * arguments unchanged.
     */
    @Override
    public void clearFragmentTarget(Fragment fragment) {
        if (delegate == null) return;
        delegate.clearFragmentTarget(fragment);
    }

    @Override
    public void clearFragmentView(Fragment fragment, ImageView imageView) {
        if (delegate == null) return;
        delegate.clearFragmentView(fragment, imageView);
    }

    @Override
    public void clearActivityView(Activity activity, ImageView imageView) {
        if (delegate == null) return;
        delegate.clearActivityView(activity, imageView);
    }

    @Override
    public void clearActivityTarget(Activity activity) {
        if (delegate == null) return;
        delegate.clearActivityTarget(activity);
    }

    @Override
    public void clearContextTarget(Context context) {
        if (delegate == null) return;
        delegate.clearContextTarget(context);
    }

    /**
     * Has no logic of its own: the context goes straight to the delegate, and nothing happens once
     * the delegate is gone.
     */
    @Override
    public void trimMemory(Context context) {
        if (delegate == null) return;
        delegate.trimMemory(context);
    }

    @Override
    public void loadUrlInActivityResizedWithKey(Activity activity, String url, ImageView imageView, int width, int height, ProgressListener2 loadProgress) {
        if (delegate == null) return;
        delegate.loadUrlInActivityResizedWithKey(activity, url, imageView, width, height, loadProgress);
    }

    @Override
    public void loadUrlInActivityPlain(Activity activity, String url, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityPlain(activity, url, imageView);
    }

    @Override
    public void loadUrlResizedWithKey(Context context, String url, ImageView imageView, int width, int height, ProgressListener2 loadProgress) {
        if (delegate == null) return;
        delegate.loadUrlResizedWithKey(context, url, imageView, width, height, loadProgress);
    }

    /**
     * Returns null when there is no delegate, so callers must handle null whatever the delegate
     * itself returns.
     */
    @Override
    public File getCacheFile(Context context) {
        if (delegate == null) return null;
        return delegate.getCacheFile(context);
    }

    /**
     * loadFragmentByType uses this for every type, and loadFragmentByTypeWithFlag uses it for the
     * avatar, custom and default cases. There the type's drawable arrives as errorResId, and no
     * placeholder is passed.
     */
    @Override
    public void loadUrlInFragmentWithErrorOnly(Fragment fragment, String url, ImageView imageView, int errorResId) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithErrorOnly(fragment, url, imageView, errorResId);
    }

    /**
     * Unlike loadUrlWithCallback, this takes an extra fadeIn flag between the size and the
     * listener.
     */
    @Override
    public void loadUrlInFragmentWithCallback(Fragment fragment, String url, ImageView imageView, int size, boolean fadeIn, ImageLoadListener listener) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentWithCallback(fragment, url, imageView, size, fadeIn, listener);
    }

    @Override
    public void loadUrlInActivityWithSignatureAndSize(Activity activity, String url, String signatureKey, int size, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithSignatureAndSize(activity, url, signatureKey, size, imageView);
    }

    /**
     * preloadWithListener at the end of the class wraps its own listener in an adapter of this
     * type and calls this method.
     */
    @Override
    public void preloadUrlWithListener(Context context, String url, LoadListener loadListener) {
        if (delegate == null) return;
        delegate.preloadUrlWithListener(context, url, loadListener);
    }

    @Override
    public void preloadSized(Context context, String url, int size, SizeCallback sizeCallback) {
        if (delegate == null) return;
        delegate.preloadSized(context, url, size, sizeCallback);
    }

    @Override
    public void clearTarget(Context context, ImageView imageView) {
        if (delegate == null) return;
        delegate.clearTarget(context, imageView);
    }

    /** Loads the picture at url into the view (the name screens of another version call). */
    public void displayImage(Context context, String url, ImageView imageView) {
        loadUrl(context, url, imageView);
    }

    /** Loads the picture with the default image of its type (see DefaultImageType) while it loads. */
    public void displayImage(Context context, String url, ImageView imageView, @DefaultImageType int type) {
        // Goes through loadImage and so through loadByType, where the type's drawable is passed as
        // a placeholder.
        loadImage(context, url, imageView, type);
    }

    /** Shows a drawable resource in the view, under the names screens of other versions call. */
    public void displayImageRes(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    /**
     * Like displayImageRes and the three loaders below, this only calls the wrapper's
     * loadResource.
     */
    public void displayResource(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    public void loadDrawable(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    public void loadImageRes(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    public void loadResImage(Context context, int resourceId, ImageView imageView) {
        loadResource(context, resourceId, imageView);
    }

    /** Downloads the picture as a bitmap and hands it to the callback on the main thread (null on failure). */
    public void loadBitmap(Context context, String url, PreloadCallback callback) {
        // The wrapper does nothing with the callback itself. When the delegate is null, the
        // request is dropped and the callback is never called.
        preloadUrlWithCallback(context, url, callback);
    }

    /**
     * Downloads the picture (or takes it from the cache) and gives its file, for saving it to the
     * gallery. Blocking: call it off the main thread.
     */
    public File syncDownImage(Context context, String url) {
        // When there is no delegate this returns null at once, because getCacheFileForUrl checks
        // before forwarding.
        return getCacheFileForUrl(context, url);
    }

    @Override
    public File getCacheFileForUrl(Context context, String url) {
        if (delegate == null) return null;
        return delegate.getCacheFileForUrl(context, url);
    }

    @Override
    public void preloadUrlWithCallback(Context context, String url, PreloadCallback preloadCallback) {
        if (delegate == null) return;
        delegate.preloadUrlWithCallback(context, url, preloadCallback);
    }

    @Override
    public void loadUrlInActivityResizedWithCallback(Activity activity, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        if (delegate == null) return;
        delegate.loadUrlInActivityResizedWithCallback(activity, url, imageView, width, height, loadCallback);
    }

    /**
     * Returns null with no delegate; otherwise it returns whatever the delegate returns,
     * unchanged.
     */
    @Override
    public Bitmap downloadBitmap(Context context, String url) {
        if (delegate == null) return null;
        return delegate.downloadBitmap(context, url);
    }

    @Override
    public void loadResourceWithTransformation(Context context, int resourceId, ImageView imageView, Transformation transformation, int size) {
        if (delegate == null) return;
        delegate.loadResourceWithTransformation(context, resourceId, imageView, transformation, size);
    }

    @Override
    public void loadResourceInActivityTransformed(Activity activity, int resourceId, ImageView imageView, Transformation transformation, int size) {
        if (delegate == null) return;
        delegate.loadResourceInActivityTransformed(activity, resourceId, imageView, transformation, size);
    }

    @Override
    public void loadResourceInFragmentTransformed(Fragment fragment, int resourceId, ImageView imageView, int size, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadResourceInFragmentTransformed(fragment, resourceId, imageView, size, transformation);
    }

    /**
     * Carries a single boolean, unlike loadUrlFlagged, which takes two.
     */
    @Override
    public void loadUrlWithFlag(Context context, String url, ImageView imageView, boolean flag) {
        if (delegate == null) return;
        delegate.loadUrlWithFlag(context, url, imageView, flag);
    }

    @Override
    public void loadUrlInFragmentTransformed(Fragment fragment, String url, ImageView imageView, int size, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlInFragmentTransformed(fragment, url, imageView, size, transformation);
    }

    @Override
    public void loadUrlTransformed(Context context, String url, ImageView imageView, int size, BitmapTransformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlTransformed(context, url, imageView, size, transformation);
    }

    @Override
    public void loadUrlResized(Context context, String url, ImageView imageView, int width, int height, LoadCallback loadCallback) {
        if (delegate == null) return;
        delegate.loadUrlResized(context, url, imageView, width, height, loadCallback);
    }

    @Override
    public void loadUrlWithRequest(Context context, String url, ImageView imageView, int size, RequestCallback2 requestCallback) {
        if (delegate == null) return;
        delegate.loadUrlWithRequest(context, url, imageView, size, requestCallback);
    }

    @Override
    public void loadUrlInActivityWithTransformation(Activity activity, String url, ImageView imageView, int size, Transformation transformation) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithTransformation(activity, url, imageView, size, transformation);
    }

    @Override
    public void loadUrlInActivityWithCachePolicy(Activity activity, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        if (delegate == null) return;
        delegate.loadUrlInActivityWithCachePolicy(activity, url, cacheStrategy, imageView);
    }

    /**
     * The public loaders take the url before the view, while the private switches take the view,
     * the type and then the url; keep that order when adding entry points.
     */
    public void loadImage(Context context, String imageUrl, ImageView imageView, @DefaultImageType int type) {
        loadByType(context, imageView, type, imageUrl);
    }

    public void loadFragmentImage(Fragment fragment, String imageUrl, ImageView imageView, @DefaultImageType int type) {
        loadFragmentByType(fragment, imageView, type, imageUrl);
    }

    /**
     * Builds the URL by joining ApiUrls.storageHost and the path with File.separator, which is a
     * slash on Android. For host H and path a/b.jpg the result is H/a/b.jpg. A path that already
     * starts with a slash gives H//a/b.jpg, and a null path turns into the text null.
     */
    public void loadFragmentImageFromStorage(Fragment fragment, String path, ImageView imageView, @DefaultImageType int type) {
        String imageUrl = ApiUrls.storageHost + File.separator + path;
        loadFragmentByType(fragment, imageView, type, imageUrl);
    }

    /**
     * Uses the same join as the fragment version but then takes the Context switch, so the type's
     * drawable becomes a placeholder here rather than an error image.
     */
    public void loadImageFromStorage(Context context, String path, ImageView imageView, @DefaultImageType int type) {
        String imageUrl = ApiUrls.storageHost + File.separator + path;
        loadByType(context, imageView, type, imageUrl);
    }

    /**
     * isGif reaches loadUrlInFragmentWithFade as the fade flag for types 0 to 7 and 9. For 11, 12
     * and every type without a case it is dropped.
     */
    public void loadFragmentImageWithFlag(Fragment fragment, String imageUrl, ImageView imageView, @DefaultImageType int type, boolean isGif) {
        loadFragmentByTypeWithFlag(fragment, imageView, type, imageUrl, isGif);
    }

    /**
     * 根据类型加载图片
     */
    private void loadByType(Context context, ImageView imageView, @DefaultImageType int type, String imageUrl) {
        // Trace: 7 falls through to the shared case with 0 and gives play_video_default. 9 joins 3
        // at bg_default_common. 8, 10, or any int outside 0..12 has no case and reaches the
        // default branch.
        switch (type) {
            case TYPE_PLAY_VIDEO:
            case TYPE_VIDEO_ALT:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.play_video_default);
                break;

            case TYPE_PROJECT:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.project_default);
                break;

            case TYPE_LIVE:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.live_default);
                break;

            case TYPE_WECHAT_HEAD:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.wechat_default_head);
                break;

            case TYPE_BACKGROUND:
            case TYPE_BACKGROUND_ALT:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.bg_default_common);
                break;

            case TYPE_STUDIO:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.studio_default);
                break;

            case TYPE_CERTIFICATION:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.certification_default);
                break;

            case TYPE_TEACHER_AVATAR:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.teacher_avatar);
                break;

            case TYPE_CUSTOM:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.icon_zidingyi1);
                break;

            default:
                // -1 goes to the delegate as the placeholder id; this wrapper gives it no special
                // handling.
                loadUrlWithPlaceholder(context, imageUrl, imageView, -1);
                break;
        }
    }

    /**
     * 根据类型加载图片（带动画标志）
     */
    private void loadByTypeWithFlag(Context context, ImageView imageView, @DefaultImageType int type, String imageUrl, boolean isGif) {
        // Types 0 to 7 and 9 go to loadUrlWithFade with the type's drawable as placeholder and
        // isGif as the fade flag. The remaining branches use loadUrlWithPlaceholder and ignore the
        // flag.
        switch (type) {
            case TYPE_PLAY_VIDEO:
            case TYPE_VIDEO_ALT:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.play_video_default, isGif);
                break;

            case TYPE_PROJECT:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.project_default, isGif);
                break;

            case TYPE_LIVE:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.live_default, isGif);
                break;

            case TYPE_WECHAT_HEAD:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.wechat_default_head, isGif);
                break;

            case TYPE_BACKGROUND:
            case TYPE_BACKGROUND_ALT:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.bg_default_common, isGif);
                break;

            case TYPE_STUDIO:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.studio_default, isGif);
                break;

            case TYPE_CERTIFICATION:
                loadUrlWithFade(context, imageUrl, imageView, R.drawable.certification_default, isGif);
                break;

            case TYPE_TEACHER_AVATAR:
                // From here on isGif is unused: the avatar type, the custom type and the default
                // branch take the plain placeholder call even when it is true.
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.teacher_avatar);
                break;

            case TYPE_CUSTOM:
                loadUrlWithPlaceholder(context, imageUrl, imageView, R.drawable.icon_zidingyi1);
                break;

            default:
                loadUrlWithPlaceholder(context, imageUrl, imageView, -1);
                break;
        }
    }

    /**
     * 根据类型加载图片（Fragment版本）
     */
    private void loadFragmentByType(Fragment fragment, ImageView imageView, @DefaultImageType int type, String imageUrl) {
        // Uses the same type-to-drawable table as loadByType, but each drawable goes to
        // loadUrlInFragmentWithErrorOnly as the error image. Changing a drawable here does not
        // change the Context path, so edit both tables together.
        switch (type) {
            case TYPE_PLAY_VIDEO:
            case TYPE_VIDEO_ALT:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.play_video_default);
                break;

            case TYPE_PROJECT:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.project_default);
                break;

            case TYPE_LIVE:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.live_default);
                break;

            case TYPE_WECHAT_HEAD:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.wechat_default_head);
                break;

            case TYPE_BACKGROUND:
            case TYPE_BACKGROUND_ALT:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.bg_default_common);
                break;

            case TYPE_STUDIO:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.studio_default);
                break;

            case TYPE_CERTIFICATION:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.certification_default);
                break;

            case TYPE_TEACHER_AVATAR:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.teacher_avatar);
                break;

            case TYPE_CUSTOM:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.icon_zidingyi1);
                break;

            default:
                // -1 goes to the delegate as the error id, and no placeholder argument is passed.
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, -1);
                break;
        }
    }

    /**
     * 根据类型加载图片（Fragment版本，带动画标志）
     */
    private void loadFragmentByTypeWithFlag(Fragment fragment, ImageView imageView, @DefaultImageType int type, String imageUrl, boolean isGif) {
        // Mixes two delegate calls. Types 0 to 7 and 9 go to the fade call with the drawable as
        // placeholder. The others go to the error-only call with the drawable as error image. The
        // same drawable therefore plays a different role depending on the branch.
        switch (type) {
            case TYPE_PLAY_VIDEO:
            case TYPE_VIDEO_ALT:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.play_video_default, isGif);
                break;

            case TYPE_PROJECT:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.project_default, isGif);
                break;

            case TYPE_LIVE:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.live_default, isGif);
                break;

            case TYPE_WECHAT_HEAD:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.wechat_default_head, isGif);
                break;

            case TYPE_BACKGROUND:
            case TYPE_BACKGROUND_ALT:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.bg_default_common, isGif);
                break;

            case TYPE_STUDIO:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.studio_default, isGif);
                break;

            case TYPE_CERTIFICATION:
                loadUrlInFragmentWithFade(fragment, imageUrl, imageView, R.drawable.certification_default, isGif);
                break;

            case TYPE_TEACHER_AVATAR:
                // isGif is not passed from here on, so these types never fade, whatever the caller
                // requests.
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.teacher_avatar);
                break;

            case TYPE_CUSTOM:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, R.drawable.icon_zidingyi1);
                break;

            default:
                loadUrlInFragmentWithErrorOnly(fragment, imageUrl, imageView, -1);
                break;
        }
    }

    /** Preloads an image for a listener of the rich-text image getter's kind. */
    public void preloadWithListener(Context context, String url, final listener.LoadListener listener) {
        // Adapts the listener.LoadListener type to the app.callback.LoadListener type that the
        // delegate expects. onSuccess maps to onLoadComplete and onFailure to onLoadFailed, with
        // the url, drawable or exception, and view passed on unchanged.
        preloadUrlWithListener(context, url, new LoadListener() {
            @Override
            public void onSuccess(String url, Drawable resource, ImageView imageView) {
                // A null listener is not rejected up front; it fails here with a
                // NullPointerException only when the delegate reports a result.
                listener.onLoadComplete(url, resource, imageView);
            }

            @Override
            public void onFailure(String url, ImageView imageView, Exception e) {
                // The exception is passed on as received, so the listener sees the delegate's own
                // failure cause.
                listener.onLoadFailed(url, imageView, e);
            }
        });
    }
}
