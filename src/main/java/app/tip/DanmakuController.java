/*
 * Sets up a danmaku overlay view and pushes sponsor messages into it as scrolling items with a
 * golden icon, the sponsor's nickname and a bitmap background. The constructor builds the
 * DanmakuContext with a custom cache stuffer and proxy, creates an empty parser and prepares the
 * view. The view starts itself from its prepared callback, and items are then added live with
 * addSponsorDanmaku. The view, parser and config fields are shared by the methods that add items
 * and manage the view. release drops the view, after which refresh and release do nothing.
 */
package app.tip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;

import com.gensee.master.flame.danmaku.controller.DrawHandler;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.master.flame.danmaku.danmaku.loader.ILoader;
import com.gensee.master.flame.danmaku.danmaku.loader.IllegalDataException;
import com.gensee.master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.gensee.master.flame.danmaku.danmaku.model.DanmakuTimer;
import com.gensee.master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.gensee.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import com.gensee.master.flame.danmaku.danmaku.model.android.Danmakus;
import com.gensee.master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import com.gensee.master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import java.io.InputStream;
import java.util.HashMap;

public class DanmakuController {

    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MID = 2;
    public static final int LEVEL_HIGH = 3;
    public Context context;
    public IDanmakuView danmakuView;
    public BaseDanmakuParser parser;
    public DanmakuContext config;
    public int textSizePx;
    /**
     * Proxy passed in together with the cache stuffer. When an item is released, it swaps
     * span-bearing text for an empty string, so the item no longer references the spans or the
     * drawable they hold.
     */
    public BaseCacheStuffer.Proxy cacheStufferProxy = new BaseCacheStuffer.Proxy() {

        public Drawable drawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    /**
     * Runs setup at once, so config and textSizePx are ready when the constructor returns, and so
     * is parser when the view is non-null.
     */
    public DanmakuController(Context context, IDanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        setup();
    }

    public static IDanmakuView getDanmakuView(DanmakuController controller) {
        return controller.danmakuView;
    }

    public static Context getContext(DanmakuController controller) {
        return controller.context;
    }

    private void addSampleDanmaku(boolean user) {
        // Adds a plain test item 1200 past the view's current time. Its text size scales with
        // display density: density 2 gives 25 * 1.4 = 35.
        BaseDanmaku danmaku = config.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || danmakuView == null) {
            return;
        }

        danmaku.text = "这是一条弹幕" + System.nanoTime();
        danmaku.padding = GenseeUtils.dpToPx(context, 10);
        danmaku.priority = 0;
        danmaku.isLive = user;
        danmaku.time = danmakuView.getCurrentTime() + 1200;
        danmaku.textSize = 25 * (parser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        danmakuView.addDanmaku(danmaku);
    }

    private BaseDanmakuParser createParser(InputStream stream) {

        // With no stream, the parser yields an empty Danmakus, so the view starts with nothing
        // preloaded and shows only items added later.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                public Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * Needs the non-null view and the parser created in setup, and must not run after release.
     */
    public void addSponsorDanmaku(int userId, String nickName) {
        BaseDanmaku danmaku = config.mDanmakuFactory.createDanmaku(1);
        Drawable drawable = context.getResources().getDrawable(R.drawable.gs_ic_danmu_golden);
        // Bounds must be set because CenteredImageSpan sizes and centres itself from getBounds;
        // with empty bounds the icon would take no width.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CharSequence text = buildSponsorText(drawable, nickName);
        danmaku.userId = userId;
        danmaku.text = text;
        // Padding grows with density: at density 3 it is (int)(15 * 2.4) = 36.
        danmaku.padding = (int) (15 * (parser.getDisplayer().getDensity() - 0.6f));
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Scheduled 500 past the view's current time, so it appears shortly after being added.
        danmaku.time = danmakuView.getCurrentTime() + 500;
        // Uses the 14 dp size computed in setup.
        danmaku.textSize = textSizePx;
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Image span that centres its drawable vertically in the line rather than sitting it on the
     * baseline.
     */
    public class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, int drawableRes) {
            super(context, drawableRes);
        }

        public CenteredImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Offsets the drawable by half of the spare line height. For top 0, bottom 60 and a
            // drawable 40 pixels high, transY is (60 - 0 - 40) / 2 + 0 = 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top; //这是让图片居中

            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = rect.bottom - rect.top;
                int dha = drHeight / 2 - fontHeight / 4;
                int dhd = drHeight / 2 + fontHeight / 4;
                fm.ascent = -dhd;
                fm.top = fm.ascent;
                fm.descent = dha;
                fm.bottom = dha;
            }
            // The span's width is the drawable's right bound.
            return rect.right;
        }
    }

    private SpannableStringBuilder buildSponsorText(Drawable drawable, String nickName) {
        // the image replaces the "b" placeholder at index 3
        int specialEnd = 3;
        SpannableStringBuilder sp = new SpannableStringBuilder("   b   ");
        sp.setSpan(new CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE), specialEnd, specialEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Pads the nickname with spaces on both sides. A null nickname appends the text "null".
        sp.append("   " + nickName + "      ");
        // The alignment and background spans are set after append, so they cover the whole text,
        // including the nickname.
        sp.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, sp.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // "#00ffffff" has zero alpha, so this background is fully transparent.
        sp.setSpan(new BackgroundColorSpan(Color.parseColor("#00ffffff")),
                0, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return sp;
    }

    private void setup() {
        config = DanmakuContext.create();
        // Text size for sponsor items, converted from 14 dp.
        textSizePx = GenseeUtils.dpToPx(context, 14);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);
        HashMap<Integer, Boolean> overlappingEnable = new HashMap<Integer, Boolean>();
        overlappingEnable.put(1, true);
        overlappingEnable.put(4, true);
        // Disables duplicate merging, scales text to 0.8, installs GoldenCacheStuffer with the
        // proxy above, and applies the line-limit and overlap maps.
        config.setDanmakuStyle(2, 3f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1f)
                .setScaleTextSize(.8f)
                .setCacheStuffer(new GoldenCacheStuffer(), cacheStufferProxy)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnable);

        // Without a view, parser stays null and nothing is prepared, so the methods that add items
        // cannot be used.
        if (danmakuView != null) {
            parser = createParser(null);
            danmakuView.setCallback(new DrawHandler.Callback() {

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // The view is started from this callback rather than right after prepare, so
                    // it runs only once preparation has finished.
                    getDanmakuView(DanmakuController.this).start();
                }
            });
            danmakuView.prepare(parser, config);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void refresh(int visible) {
        if (danmakuView == null) {
            return;
        }
        // Hides and reshows the view. Then, if the view is prepared, it pauses it and resumes it
        // when it reports paused.
        danmakuView.hide();
        danmakuView.show();

        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void release() {
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            // Cleared after release, so later refresh and release calls return early.
            danmakuView = null;
        }
    }

    /**
     * Buckets a level: 10000 and above is HIGH, 1000 to 9999 is MID, and anything lower, including
     * negatives, is LOW. For example, 5000 gives MID and 999 gives LOW.
     */
    public static int levelOf(long dmLevel) {
        int level = LEVEL_LOW;
        if (dmLevel >= 10000) {
            level = LEVEL_HIGH;
        } else if (10000 > dmLevel && dmLevel >= 1000) {
            level = LEVEL_MID;
        }
        return level;
    }

    public class GoldenCacheStuffer extends SpannedCacheStuffer {

        public final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Always measures as if on a worker thread, whatever the caller passed.
            super.measure(danmaku, paint, true);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setColor(0x25309b);
            // Decodes the background bitmap on every call.
            Bitmap frame = BitmapFactory.decodeResource(getContext(DanmakuController.this).getResources(),
                    R.drawable.gs_ic_danmu_golden_bg);

            Rect rect = new Rect((int) left - GenseeUtils.dpToPx(getContext(DanmakuController.this), 30), (int) top + (int) danmaku.paintHeight
                    - GenseeUtils.dpToPx(getContext(DanmakuController.this), 5), (int) left + (int) danmaku.paintWidth +
                    GenseeUtils.dpToPx(getContext(DanmakuController.this), 60), (int) top + (int) danmaku.paintHeight
                    + GenseeUtils.dpToPx(getContext(DanmakuController.this), 5));
            // Target area for the bitmap: from left to 15 dp short of the text's right edge, and 5
            // dp inside the top and bottom. With dp equal to px, a 200 by 50 item at (0,0) gives
            // (0, 5, 185, 45).
            Rect rect1 = new Rect((int) left + GenseeUtils.dpToPx(getContext(DanmakuController.this), 0), (int) top
                    + GenseeUtils.dpToPx(getContext(DanmakuController.this), 5), (int) left + (int) danmaku.paintWidth -
                    GenseeUtils.dpToPx(getContext(DanmakuController.this), 15), (int) top + (int) danmaku
                    .paintHeight - GenseeUtils.dpToPx(getContext(DanmakuController.this), 5));
            // A null source rect stretches the whole bitmap into that area.
            canvas.drawBitmap(frame, null, rect1, new android.graphics.Paint());
        }
    }
}
