/*
 * A TextView that renders an HTML string as styled text. setHtmlFromString normalizes the markup
 * through Utils, picks an image getter and hands a per-call HtmlTagHandler to Html.fromHtml. The
 * handler post-processes two tags once they close: an img span is made clickable and forwards its
 * source to the view's OnImageClickListener, and a questionscore tag gets a rounded badge drawable
 * over the score text. The listener is read when each click span is built during parsing, so it
 * must be set before setHtmlFromString to reach those spans.
 */
package com.zalvodex.guorentong.myapplication.widget.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.photo.BadgeDrawableBuilder;
import app.photo.CachedImageSpan;
import app.util.DoubleClickGuard;
import app.util.Logger2;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import richtext.HtmlImageGetter;
import richtext.UniversalImageGetter;
import richtext.Utils;

import org.xml.sax.XMLReader;

@SuppressLint("AppCompatCustomView")
public class HtmlTextView extends TextView {

    public static final String TAG = "HtmlTextView";
    public static final boolean DEBUG = false;

    /**
     * The "\\A" delimiter matches only at the start of input, so the whole stream comes back as
     * one token; an empty stream has no token and yields "".
     */
    public static String readStream(InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReplacementSpan replacementSpan;

    public String htmlText;

    public void setHtmlFromString(String html, boolean isLocalImage) {
        String str = Utils.getInstance().formatHtml(html);
        // With isLocalImage set, HtmlImageGetter is used; otherwise UniversalImageGetter gets true
        // only when the trimmed markup begins with "<img", so " <img src='a'>text" passes true and
        // "text<img src='a'>" passes false.
        setText(Html.fromHtml(str, isLocalImage ? new HtmlImageGetter(getContext()) : str.trim().startsWith("<img") ? new UniversalImageGetter(this, str, getContext(), true) : new UniversalImageGetter(this, str, getContext(), false), new HtmlTagHandler(getContext(), str)));
        // Without this movement method, touches are not routed to ClickableSpan.onClick, and the
        // image click spans would never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnImageClickListener {
        void onImageClick(View view, String imgSrc);
    }

    public OnImageClickListener imageClickListener;

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    public class HtmlTagHandler implements Html.TagHandler {
        public Context context;
        public String html;

        public HtmlTagHandler(Context context, String html) {
            this.context = context;
            this.html = html;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            Logger2.e("handleTag", "handleTag---" + tag);
            // The tag name is lower-cased first, so "IMG" and "img" both match; opening tags are
            // ignored because the span is added at the close.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                if (opening)
                    return;
                int len = output.length();
                // Make the image just closed by the parser clickable
                String src = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
                output.setSpan(new ImageClickSpan(context, src, imageClickListener), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tag.toLowerCase(Locale.getDefault()).equals("questionscore")) {
                if (opening)
                    return;

                // The score text comes from the whole formatted markup, not from output, and only
                // the first questionscore match is used.
                List<String> list = Utils.getInstance().getTagContents(html, "questionscore");
                if (list.size() > 0) {
                    String str = list.get(0);
                    // The badge covers the first len characters of output, so a score "5" spans
                    // [0, 1); INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it.
                    int len = str.length();
                    // Render the score text as a rounded badge drawable
                    Drawable drawable = BadgeDrawableBuilder.builder().beginConfig().padding(context.getResources().getDimensionPixelSize(R.dimen.dp_4)).height(context.getResources().getDimensionPixelSize(R.dimen.dp_17)).textColor(context.getResources().getColor(R.color.color_ff4d83ef)).fontSize(context.getResources().getDimensionPixelSize(R.dimen.sp_13)).withBorder((int) context.getResources().getDimension(R.dimen.dp_1)).borderColor(context.getResources().getColor(R.color.color_ff4d83ef)).endConfig().buildRoundRect(str, context.getResources().getColor(R.color.white), context.getResources().getDimensionPixelSize(R.dimen.dp_4));
                    // The span draws the drawable within its bounds, and unset bounds are empty,
                    // so they are sized to the badge's minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    output.setSpan(new CachedImageSpan(drawable, 2, 10), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        }

        /**
         * Clickable span placed over an img character; on tap it passes that image's source to the
         * listener captured when the span was built.
         */
        public class ImageClickSpan extends ClickableSpan {
            public Context context;
            public String source;
            /**
             * Held weakly, so the span does not keep the listener alive; once the listener is
             * collected, a tap only records the click event.
             */
            public WeakReference<OnImageClickListener> listenerRef;

            public ImageClickSpan(Context context, String source, OnImageClickListener listener) {
                this.context = context;
                this.source = source;
                this.listenerRef = new WeakReference<>(listener);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                OnImageClickListener listener = listenerRef.get();
                if (listener != null) {
                    // A tap that DoubleClickGuard reports as a repeat is still recorded with
                    // trackViewOnClick but does not reach the listener; every other path also
                    // records the click exactly once.
                    if (DoubleClickGuard.isDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    listener.onImageClick(view, source);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
