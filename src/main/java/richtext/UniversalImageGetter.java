/*
 * Supplies images for HTML shown in an HtmlTextView, using Universal Image Loader. getDrawable
 * returns a DrawableHolder per image tag: a bitmap already in the loader's disk cache is wrapped
 * and sized at once by buildBitmapDrawable; otherwise the holder starts at 1x1 and an
 * ImageLoadingListener fills it when the download completes. Failed or cancelled loads are retried
 * per URL, with reloadCounts shared by every listener of the getter, and once retries run out the
 * image is stripped from the stored HTML and the view re-rendered. Context and view are held
 * weakly, so each callback first checks they still exist.
 */
package richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.LogUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UniversalImageGetter implements Html.ImageGetter {
	/**
	 * Weak references do not keep the activity or view alive while loads are pending; a collected
	 * referent makes getDrawable return a 1x1 holder and makes callbacks return early.
	 */
	public WeakReference<Context> contextRef;
	public WeakReference<HtmlTextView> viewRef;

	public boolean autoScale = false;

	/**
	 * HTML kept for removing images that never load; only the four-argument constructor sets it,
	 * and while it is null or empty nothing is removed.
	 */
	public String html;

	/**
	 * While zero and autoScale is on, the next image is placed without the 20px top margin; it is
	 * incremented per image placed from cache or by a listener.
	 */
	public int loadedCount = 0;

	public String currentUrl;
	/**
	 * Retry count per image url
	 */
	public Map<String, Integer> reloadCounts = null;
	/**
	 * Options used when loading images
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true).build();

	/**
	 * Maximum number of retries
	 */
	public static final int MAX_RELOAD_NUM = 3;

	/**
	 * Static counter of getDrawable calls across all instances, used only in log messages.
	 */
	public static int loadCount = 0;

	public int screenWidth;

	public UniversalImageGetter(HtmlTextView hv, Context context) {
		contextRef = new WeakReference<Context>(context);
		viewRef = new WeakReference<HtmlTextView>(hv);
		reloadCounts = new HashMap<String, Integer>();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public UniversalImageGetter(HtmlTextView hv, String html, Context context, boolean autoScale) {
		contextRef = new WeakReference<Context>(context);
		viewRef = new WeakReference<HtmlTextView>(hv);
		this.autoScale = autoScale;
		this.html = html;
		loadedCount = 0;

		reloadCounts = new HashMap<String, Integer>();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	private DrawableHolder scaleDrawable(TextView textView, DrawableHolder urlDrawable, Drawable drawable) {
		float scale = 1.0f * drawable.getIntrinsicWidth() / drawable.getIntrinsicWidth();
		int containerWidth = textView.getWidth();

		// if load image bigger than canvas width, then scale it rather than
		// cutting it.
		if (containerWidth > drawable.getIntrinsicWidth()) {
			if (autoScale && loadedCount == 0) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				urlDrawable.setBounds(0, 0, containerWidth, drawable.getIntrinsicHeight() + 20);
			} else {
				drawable.setBounds(0, 20, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 20);
				urlDrawable.setBounds(0, 0, containerWidth, drawable.getIntrinsicHeight() + 20 + 20);
			}
		} else {
			int yScale = (int) (containerWidth / scale);
			drawable.setBounds(0, 20, containerWidth, yScale + 20);
			urlDrawable.setBounds(0, 0, containerWidth, yScale + 20 + 20);
		}

		urlDrawable.drawable = drawable;
		return urlDrawable;
	}

	/**
	 * Wraps the bitmap and sizes it to the view's measured width: the holder is always that wide
	 * with 20px below the image, plus 20px above except while loadedCount is 0 with autoScale on,
	 * and wider images shrink keeping their ratio. With the context gone the holder comes back
	 * unchanged.
	 */
	private DrawableHolder buildBitmapDrawable(TextView textView, DrawableHolder urlDrawable, Bitmap mLoadedImage) {
		Context c = contextRef.get();
		if (c == null) {
			return urlDrawable;
		}
		// Ratio from the bitmap's pixels: 2160x1080 gives 2.0, so in a 1080px view yScale is 540
		// and the holder is 560 or 580 tall.
		float scale = 1.0f * mLoadedImage.getWidth() / mLoadedImage.getHeight();
		Drawable drawable = new BitmapDrawable(c.getResources(), mLoadedImage);

		int containerWidth = textView.getMeasuredWidth();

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

	/**
	 * One listener per load attempt; it holds the placeholder so every retry fills the same span.
	 * reloadNum starts at 0 and is read back from reloadCounts once the URL has an entry.
	 */
	public class ImageLoadingListener extends SimpleImageLoadingListener {
		public int reloadNum = 0;
		public WeakReference<Context> contextRef;
		public WeakReference<HtmlTextView> viewRef;
		public DrawableHolder placeholder;

		public ImageLoadingListener(final Context context, final HtmlTextView hv, final DrawableHolder placeholder) {
			contextRef = new WeakReference<Context>(context);
			viewRef = new WeakReference<HtmlTextView>(hv);
			this.placeholder = placeholder;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			LogUtils2.log("GetImageLoadingListener", "onLoadingStarted" + loadCount + "----" + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap mLoadedImage) {
			try {
				Context c = contextRef.get();
				HtmlTextView tv = viewRef.get();
				if (c == null || tv == null) {
					return;
				}

				// A success clears the URL's retry count, so a later failure of the same URL gets
				// the full number of retries again.
				reloadCounts.remove(imageUri);

				LogUtils2.log("GetImageLoadingListener", "onLoadingComplete" + loadCount + "----" + imageUri);
				// The cast requires an Activity context; a finishing or destroyed activity gets no
				// image.
				if (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()) {
					return;
				}
				LogUtils2.log("UrlImageGetter", "url--source----图片");

				if (mLoadedImage == null) {
					LogUtils2.log("UrlImageGetter", "url--source----图片空");
					return;
				}
				placeholder = buildBitmapDrawable(tv, placeholder, mLoadedImage);
				placeholder.invalidateSelf();// force to redraw
				// Re-setting the same text triggers a new layout, so the span grows from 1x1 to
				// the holder's new bounds.
				tv.setText(tv.getText());// force image can be show out.
				tv.invalidate();
				loadedCount++;
			} catch (Exception e) {
			}

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			try {
				Context c = contextRef.get();
				HtmlTextView tv = viewRef.get();

				if (c == null || tv == null) {
					return;
				}
				// A FailReason without a cause logs a null reason.
				String reason = failReason.getCause() != null ? failReason.getCause().getMessage() : null;
				LogUtils2.log("GetImageLoadingListener", "onLoadingFailed" + loadCount + "----" + imageUri
						+ "------FailReason-------" + reason);
				// Collapses the span while a retry runs or before the image is removed.
				placeholder.setBounds(0, 0, 1, 1);
				placeholder.invalidateSelf();

				if (reloadCounts.containsKey(imageUri)) {
					reloadNum = reloadCounts.get(imageUri);
				}

				// Trace: the first failure finds no entry, so reloadNum is 0, a retry starts and 1
				// is stored; failures on the next listeners read 1 and 2 and retry again; the
				// fourth failure reads 3 and gives up, so there are at most three retries and four
				// attempts in all.
				if (reloadNum < MAX_RELOAD_NUM) {
					LogUtils2.log("GetImageLoadingListener", "onLoadingFailed" + "reloadNum" + (reloadNum) 
						+ "----"
							+ imageUri
							+ "------FailReason-------"
							+ reason);
					HtmlTextView view1 = UniversalImageGetter.this.viewRef.get();
					if (view1 != null) {
						// The new listener takes the getter's view reference and the same
						// placeholder.
						ImageLoader.getInstance().loadImage(imageUri, displayOptions, new ImageLoadingListener(c, view1, placeholder));
					}
					reloadCounts.put(imageUri, reloadNum + 1);
				} else {
					if (html != null && !html.isEmpty()) {
						// The html field is overwritten, so removals for several failed URLs
						// accumulate before setHtmlFromString re-renders the view.
						html = HtmlProcessor.getInstance().removeImage(html,imageUri);
						tv.setHtmlFromString(html, false);
						tv.invalidate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Cancellation follows the same retry-then-remove path as failure and shares the same
		 * per-URL count.
		 */
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			try {
				Context c = contextRef.get();
				HtmlTextView tv = viewRef.get();
				if (c == null || tv == null) {
					return;
				}
				LogUtils2.log("GetImageLoadingListener", "onLoadingCancelled" + loadCount + "----" + imageUri);
				placeholder.setBounds(0, 0, 1, 1);
				placeholder.invalidateSelf();

				if (reloadCounts.containsKey(imageUri)) {
					reloadNum = reloadCounts.get(imageUri);
				}

				if (reloadNum < MAX_RELOAD_NUM) {
					LogUtils2.log("GetImageLoadingListener", "onLoadingCancelled" + "reloadNum" + (reloadNum));
					HtmlTextView view1 = UniversalImageGetter.this.viewRef.get();
					if (view1 != null) {
						ImageLoader.getInstance().loadImage(imageUri, displayOptions, new ImageLoadingListener(c, view1, placeholder));
					}
					reloadCounts.put(imageUri, reloadNum + 1);
				} else {

					if (html != null && !html.isEmpty()) {
						html = HtmlProcessor.getInstance().removeImage(html,imageUri);
						tv.setHtmlFromString(html, false);
						tv.invalidate();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the loader's disk-cache file for the URL and decodes it at full size; any exception is
	 * logged and yields null, which getDrawable treats as a cache miss.
	 */
	public static Bitmap loadBitmapFromCache(String imageUrl) {
		try {
			File cacheFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiscCache());
			return BitmapFactory.decodeFile(cacheFile.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		Context c = contextRef.get();
		HtmlTextView tv = viewRef.get();
		DrawableHolder urlDrawable = new DrawableHolder();
		currentUrl = source;
		LogUtils2.log("GetImageLoadingListener", "url------" + source);
		// An empty source or a collected context gives a 1x1 holder and starts no load.
		if (TextUtils.isEmpty(source)) {
			urlDrawable.setBounds(0, 0, 1, 1);
			return urlDrawable;
		}
		if (c == null) {
			urlDrawable.setBounds(0, 0, 1, 1);
			return urlDrawable;
		}

		Bitmap mLoadedImage = loadBitmapFromCache(source);
		loadCount++;
		// On a miss the holder reserves 1x1 and the listener fills it later; with the view gone no
		// load starts and the holder stays that size.
		if (mLoadedImage == null) {
			urlDrawable.setBounds(0, 0, 1, 1);
			LogUtils2.log("GetImageLoadingListener", "onLoadingFailed" + loadCount + "-nostart---" + source);
			if (tv != null) {
				ImageLoader.getInstance().loadImage(source, displayOptions, new ImageLoadingListener(c, tv, urlDrawable));
			}
			return urlDrawable;
		} else {
			LogUtils2.log("GetImageLoadingListener", "onLoadingFailed" + loadCount + "-nostart2---" + source);
			try {
				// Returns null for a finishing or destroyed activity; any exception here is logged
				// and the holder is returned as built so far.
				if (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()) {
					return null;
				}
				if (tv != null) {
					urlDrawable = buildBitmapDrawable(tv, urlDrawable, mLoadedImage);
				}
				loadedCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return urlDrawable;
		}
	}
}
