/*
 * Drives a danmaku view for live chat. The constructor configures a DanmakuContext and prepares
 * the view with an empty parser, and playback starts once the view reports it is prepared.
 * Incoming text reaches addDanmaku through sendDanmaku, the static showDanmaku or a DelayedDanmaku
 * task. addDanmaku turns the text into a right-to-left scrolling item timed just after the view's
 * current time. setDanmakuShown and applyVisibility control visibility by combining the caller's
 * request, a stored preference and the room's barrage flag, and setDanmakuShown also notifies
 * registered listeners.
 */
package danmaku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.gensee.chat.gif.GifDrawalbe;
import com.gensee.master.flame.danmaku.controller.DrawHandler;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.master.flame.danmaku.danmaku.loader.ILoader;
import com.gensee.master.flame.danmaku.danmaku.loader.IllegalDataException;
import com.gensee.master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.gensee.master.flame.danmaku.danmaku.model.DanmakuTimer;
import com.gensee.master.flame.danmaku.danmaku.model.IDanmakus;
import com.gensee.master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.gensee.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import com.gensee.master.flame.danmaku.danmaku.model.android.Danmakus;
import com.gensee.master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import com.gensee.master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import app.webcast.WebcastPrefs;
import app.chat.manager.RtLiveRoom;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DanmakuManager {
    /**
     * Built once in initDanmaku; its factory creates every item added by addDanmaku.
     */
    public DanmakuContext danmakuContext;
    public  IDanmakuView    danmakuView;
    public BaseDanmakuParser parser;
    /**
     * Set in initDanmaku from GenseeUtils.dpToPx of 16 and 14; smallTextSize is the default size
     * of each added item.
     */
    public float largeTextSize   = 0;
    public float smallTextSize   = 0;

    public ExecutorService executor;
    public DelayedDanmaku pendingDanmaku;
    public VisibilityListener visibilityListener;
    public Context         context;
    /**
     * Zero means no override, so addDanmaku falls back to smallTextSize; any other value is used
     * directly as the text size.
     */
    public int textSizeOverride;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * A plain list, so the same listener can be added twice and is then notified twice, and
     * removeListener drops only one occurrence.
     */
    public List<VisibilityListener> listeners = new ArrayList<VisibilityListener>();

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VisibilityListener listener) {
        listeners.remove(listener);
    }

    public void setTextSize(int textSize) {
        textSizeOverride = textSize;
    }

    /**
     * The view is shown only when show is true and the room's barrage flag is on, but the stored
     * preference, the listeners and portraitView all receive the requested value itself, so they
     * can report visible while the view stays hidden. Nothing happens at all when danmakuView is
     * null.
     */
    @SuppressLint("WrongConstant")
    public void setDanmakuShown(boolean show, View portraitView) {
        if (danmakuView != null) {
            if (show && RtLiveRoom.getInstance().isBarrageEnabled()) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
            // Saved under the key that applyVisibility reads back.
            WebcastPrefs.getInstance().putBoolean2("KEY_DANMAKU_IS_SHOW", show);
            for (VisibilityListener l : listeners) {
                l.onVisibilityChanged(show);
            }

            if (portraitView != null) {
                portraitView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Restores visibility from the stored preference: the view and portraitView are shown only in
     * landscape (land true) with the preference set and barrage enabled, and are hidden otherwise.
     * Unlike setDanmakuShown it has no null checks, so danmakuView and portraitView must be
     * non-null, and it notifies no listeners.
     */
    @SuppressLint("WrongConstant")
    public void applyVisibility(boolean land, View portraitView) {
        boolean show = WebcastPrefs.getInstance().getBoolean("KEY_DANMAKU_IS_SHOW");
        if (land && show && RtLiveRoom.getInstance().isBarrageEnabled()) {
            danmakuView.show();
            portraitView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.hide();
            portraitView.setVisibility(View.GONE);
        }
    }

    /**
     * The fields are assigned before initDanmaku because it reads context for the size conversion
     * and danmakuView to wire up and prepare the view.
     */
    public DanmakuManager(Context context, IDanmakuView danmaku) {
        danmakuView = danmaku;
        this.context = context;
        initDanmaku();
    }

    /**
     * 开始发射弹幕
     *
     * @param content 文字内容
     * @param isMine  是否是自己发送的
     */
    public void sendDanmaku(final String content, boolean isMine, byte color) {
        // Items are dropped, not queued, while the view is paused or not shown.
        if (danmakuView.isPaused() || !danmakuView.isShown()) {
            return;
        }
        addDanmaku(content, isMine, color);
    }

    /**
     * Skips the paused and shown checks of sendDanmaku; DelayedDanmaku goes through here.
     */
    public static void showDanmaku(DanmakuManager danmakuManager, final String html, boolean isMine, byte color) {
        danmakuManager.addDanmaku(html, isMine, color);
    }

    /**
     * Returns without adding anything when the factory yields no item, the view is null or the
     * text is null or empty.
     */
    private void addDanmaku(String tag, boolean isMine, byte color) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null || TextUtils.isEmpty(tag)) {
            return;
        }
        String content = tag;
        // Strips one wrapping span pair: "<span>hi</span>" has length 15, so substring(6, 8) keeps
        // "hi".
        if (content.startsWith("<span>") && content.endsWith("</span>")) {
            content = content.substring(6, content.length() - 7);
        }

        // Parses any remaining markup and keeps only its plain text, so tags are dropped and
        // entities decoded.
        content = Html.fromHtml(content).toString();

        danmaku.text = content;
        danmaku.padding = 5;
        // The color byte is stored as the item's priority; the text color depends only on isMine.
        danmaku.priority = color;
        danmaku.isLive = false;
        // Scheduled 500 ahead of the view's current timer value.
        danmaku.time = danmakuView.getCurrentTime() + 500;
        danmaku.textSize = textSizeOverride == 0 ? smallTextSize : textSizeOverride;
        // 0.8 * 255 = 204.0, cast to an alpha of 204.
        danmaku.alpha = (int) (0.8 * 255);
        if (isMine) {
            danmaku.textColor = Color.parseColor("#ff665d");
        } else {
            danmaku.textColor = Color.WHITE;
        }

        danmaku.textShadowColor = Color.BLACK;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Carries one message for later display; run goes through showDanmaku, so the message is added
     * even if the view has since been paused or hidden.
     */
    public class DelayedDanmaku implements Runnable {

        public String  text;
        public boolean highlight;
        public byte    priority;

        public DelayedDanmaku(String text, boolean highlight, byte priority) {
            this.text = text;
            this.highlight = highlight;
            this.priority = priority;
        }

        @Override
        public void run() {
            showDanmaku(DanmakuManager.this, text, highlight, priority);
        }

    }

    /**
     * A null stream yields a parser whose parse returns an empty Danmakus, so the view starts with
     * no preloaded items. Otherwise the stream is loaded through the Bili loader, and an
     * IllegalDataException is only printed before the parser is built from the loader's data
     * source.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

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
     * 返回一个图文混排的 SpannableStringBuilder
     */
    private SpannableStringBuilder buildMixedSpan(Drawable drawable) {
        // The placeholder word "bitmap" fills indices 0 to 6, which the ImageSpan covers so the
        // drawable takes its place on screen; the background span then covers both the image and
        // the appended text.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("bitmap");
        ImageSpan span = new ImageSpan(drawable);
        spannableString.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append("图文混排");
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#8A2233B1"));
        spannableString.setSpan(backgroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }



    /**
     * Passed to the cache stuffer in initDanmaku. When an item's resources are released, styled
     * (Spanned) text is replaced with an empty string so its spans are no longer referenced, while
     * plain String text is kept.
     */
    public BaseCacheStuffer.Proxy stuffProxy = new BaseCacheStuffer.Proxy() {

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

    private void initDanmaku() {

        // Converted once here; the sizes are not recomputed afterwards.
        largeTextSize = GenseeUtils.dpToPx(context, 16f);
        smallTextSize = GenseeUtils.dpToPx(context, 14f);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuContext = DanmakuContext.create();
        // style 2: stroked text
        danmakuContext.setDanmakuStyle(2, 2f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SimpleTextCacheStuffer(), stuffProxy)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // Without a view only the context is configured; no parser is created and nothing is
        // prepared.
        if (danmakuView != null) {

            // Empty parser, so every item comes later from addDanmaku.
            parser = createParser(null);
            // Registered before prepare so that the prepared callback is in place when preparation
            // finishes.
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
                    // Playback begins only here, after the view has finished preparing with the
                    // parser and context.
                    getDanmakuView(DanmakuManager.this).start();
                }
            });
            danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public void onDanmakuClick(IDanmakus danmakus) {
                }

                @Override
                public void onDanmakuClick(BaseDanmaku latest) {
                }
            });
            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Landscape uses largeTextSize, otherwise smallTextSize.
     */
    private float getTextSize() {
        return GenseeUtils.isLandscape(context) ? largeTextSize : smallTextSize;
    }

    /**
     * Listens for GIF frame updates and redraws the one item it holds by invalidating it in the
     * view.
     */
    public class DanmakuRefresher implements GifDrawalbe.UpdateUIListen {
        public BaseDanmaku danmaku;

        public DanmakuRefresher(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }

        @Override
        public void updateUI() {
            getDanmakuView(DanmakuManager.this).invalidateDanmaku(danmaku, false);
        }

    }

    /**
     * Static accessor that the inner classes and callbacks use to reach the manager's view.
     */
    public static IDanmakuView getDanmakuView(DanmakuManager danmakuManager) {
        return danmakuManager.danmakuView;
    }
}
