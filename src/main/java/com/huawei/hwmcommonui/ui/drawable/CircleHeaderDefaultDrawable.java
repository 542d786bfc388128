/*
 * Draws a default header avatar: a glyph chosen from the first character of a name, tinted with a
 * theme colour picked from a conference number, or else a supplied bitmap drawn as is. The name
 * path converts the name with HWMPinYin, lowercases it, takes its first character and looks up a
 * vector resource in drawableIdMap, falling back to a fixed resource for characters without an
 * entry. Each draw stretches the prepared srcDrawable over this drawable's size; alpha and colour
 * filter calls have no effect.
 */
package com.huawei.hwmcommonui.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmpinyin.HWMPinYin;
import com.mapp.hccommonui.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CircleHeaderDefaultDrawable extends Drawable {
    /**
     * Filled per instance by initMap from single-character keys to vector resource IDs; stays
     * empty when the bitmap constructor is used.
     */
    public Map<String, Integer> drawableIdMap = new HashMap<>();

    public enum HeaderColorTheme {
        YELLOW(Color.parseColor("#DD7538"),
                Color.parseColor("#FDCD8A")),
        BLUE(Color.parseColor("#578EEB"),
                Color.parseColor("#5ACDFE")),
        PURPLE(Color.parseColor("#6837CF"),
                Color.parseColor("#C0CDFF")),
        GREEN(Color.parseColor("#328550"),
                Color.parseColor("#9DF0B8")),;
        public int maincolor;
        public int lightcolor;

        HeaderColorTheme(int maincolor, int lightcolor) {
            this.maincolor = maincolor;
            this.lightcolor = lightcolor;
        }

        /**
         * The value from StringUtil.getUnicode modulo 4 indexes the themes in declaration order,
         * e.g. 6 % 4 = 2 selects PURPLE and 8 selects YELLOW.
         */
        public static HeaderColorTheme build(String env) {
            int theme = StringUtil.getUnicode(env);
            return values()[theme % 4];
        }
    }

    /**
     * YELLOW is kept when the bitmap constructor is used, so getHeaderColor then returns YELLOW's
     * light colour.
     */
    public HeaderColorTheme headerColorTheme = HeaderColorTheme.YELLOW;
    public Drawable srcDrawable;

    public CircleHeaderDefaultDrawable(Context context, String name, String confNum) {
        // '#' is the symbol for a null or empty name, which maps to the hashtag glyph.
        char symbol = '#';
        if (!TextUtils.isEmpty(name)) {
            // Lowercasing with Locale.US makes letters match the lowercase map keys whatever the
            // device locale, e.g. converted text starting with 'Z' yields key "z".
            symbol = HWMPinYin.toPinyin(name, "").toLowerCase(Locale.US).charAt(0);
        }
        // The map must be filled before buildSvgSourceDrawable runs; otherwise every symbol would
        // get the fallback resource.
        initMap();
        headerColorTheme = HeaderColorTheme.build(confNum);
        srcDrawable = buildSvgSourceDrawable(context, symbol);
        // Only the main colour tints the glyph; the light colour is exposed separately through
        // getHeaderColor.
        srcDrawable = tintDrawable(srcDrawable, headerColorTheme.maincolor);
    }

    private Drawable buildSvgSourceDrawable(Context context, char symbol) {
        String key = "" + symbol;
        int sourceId;
        // Characters with no entry, such as punctuation other than * # - @ &, get the fallback
        // resource.
        if (drawableIdMap.containsKey(key)) {
            sourceId = drawableIdMap.get(key);
        } else {
            sourceId = R.drawable.hwmconf_commonui_svg_col_small_default_ot;
        }
        return VectorDrawableCompat.create(context.getResources(), sourceId, null);
    }

    private void initMap() {
        drawableIdMap.put("0", R.drawable.hwmconf_commonui_svg_col_small_default_0);
        drawableIdMap.put("1", R.drawable.hwmconf_commonui_svg_col_small_default_1);
        drawableIdMap.put("2", R.drawable.hwmconf_commonui_svg_col_small_default_2);
        drawableIdMap.put("3", R.drawable.hwmconf_commonui_svg_col_small_default_3);
        drawableIdMap.put("4", R.drawable.hwmconf_commonui_svg_col_small_default_4);
        drawableIdMap.put("5", R.drawable.hwmconf_commonui_svg_col_small_default_5);
        drawableIdMap.put("6", R.drawable.hwmconf_commonui_svg_col_small_default_6);
        drawableIdMap.put("7", R.drawable.hwmconf_commonui_svg_col_small_default_7);
        drawableIdMap.put("8", R.drawable.hwmconf_commonui_svg_col_small_default_8);
        drawableIdMap.put("9", R.drawable.hwmconf_commonui_svg_col_small_default_9);

        drawableIdMap.put("a", R.drawable.hwmconf_commonui_svg_col_small_default_a);
        drawableIdMap.put("b", R.drawable.hwmconf_commonui_svg_col_small_default_b);
        drawableIdMap.put("c", R.drawable.hwmconf_commonui_svg_col_small_default_c);
        drawableIdMap.put("d", R.drawable.hwmconf_commonui_svg_col_small_default_d);
        drawableIdMap.put("e", R.drawable.hwmconf_commonui_svg_col_small_default_e);
        drawableIdMap.put("f", R.drawable.hwmconf_commonui_svg_col_small_default_f);
        drawableIdMap.put("g", R.drawable.hwmconf_commonui_svg_col_small_default_g);
        drawableIdMap.put("h", R.drawable.hwmconf_commonui_svg_col_small_default_h);
        drawableIdMap.put("i", R.drawable.hwmconf_commonui_svg_col_small_default_i);
        drawableIdMap.put("j", R.drawable.hwmconf_commonui_svg_col_small_default_j);
        drawableIdMap.put("k", R.drawable.hwmconf_commonui_svg_col_small_default_k);
        drawableIdMap.put("l", R.drawable.hwmconf_commonui_svg_col_small_default_l);
        drawableIdMap.put("m", R.drawable.hwmconf_commonui_svg_col_small_default_m);
        drawableIdMap.put("n", R.drawable.hwmconf_commonui_svg_col_small_default_n);
        drawableIdMap.put("o", R.drawable.hwmconf_commonui_svg_col_small_default_o);
        drawableIdMap.put("p", R.drawable.hwmconf_commonui_svg_col_small_default_p);
        drawableIdMap.put("q", R.drawable.hwmconf_commonui_svg_col_small_default_q);
        drawableIdMap.put("r", R.drawable.hwmconf_commonui_svg_col_small_default_r);
        drawableIdMap.put("s", R.drawable.hwmconf_commonui_svg_col_small_default_s);
        drawableIdMap.put("t", R.drawable.hwmconf_commonui_svg_col_small_default_t);
        drawableIdMap.put("u", R.drawable.hwmconf_commonui_svg_col_small_default_u);
        drawableIdMap.put("v", R.drawable.hwmconf_commonui_svg_col_small_default_v);
        drawableIdMap.put("w", R.drawable.hwmconf_commonui_svg_col_small_default_w);
        drawableIdMap.put("x", R.drawable.hwmconf_commonui_svg_col_small_default_x);
        drawableIdMap.put("y", R.drawable.hwmconf_commonui_svg_col_small_default_y);
        drawableIdMap.put("z", R.drawable.hwmconf_commonui_svg_col_small_default_z);

        drawableIdMap.put("*", R.drawable.hwmconf_commonui_svg_col_small_default_star_key);
        drawableIdMap.put("#", R.drawable.hwmconf_commonui_svg_col_small_default_hashtag);
        drawableIdMap.put("-", R.drawable.hwmconf_commonui_svg_col_small_default_hardterminal);
        drawableIdMap.put("@", R.drawable.hwmconf_commonui_svg_col_small_default_email);
        drawableIdMap.put("&", R.drawable.hwmconf_commonui_svg_col_small_default_phone);
    }

    /**
     * 给Drawable着色
     *
     * @param drawable   给定的drawable
     * @param colorValue 需要着色的颜色
     * @return 返回成wrap并且着色后的DrawableCompat
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int colorValue) {
        // mutate() gives the wrapped drawable its own state, so setting the tint does not change
        // other drawables loaded from the same resource.
        Drawable tintDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tintDrawable, colorValue);
        return tintDrawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are set from the origin using only width and height, so the source is resized to
        // this drawable's current size on every draw.
        srcDrawable.setBounds(0, 0, getBounds().width(), getBounds().height());
        srcDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@NonNull ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public CircleHeaderDefaultDrawable(Bitmap bitmap) {
        // No map lookup or tint happens here; the bitmap is wrapped with the application's
        // resources and drawn unchanged.
        srcDrawable = new BitmapDrawable(Utils.getApp().getResources(), bitmap);
    }

    public int getHeaderColor() {
        return headerColorTheme.lightcolor;
    }
}
