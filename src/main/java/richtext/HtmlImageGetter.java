/*
 * Image getter that ignores each requested source and answers every image tag with the same
 * bundled default drawable at its intrinsic size.
 */
package richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zalvodex.guorentong.myapplication.R;

public class HtmlImageGetter implements Html.ImageGetter {
    public Context c = null;

    public int screenWidth;

    public HtmlImageGetter(Context c) {
        this.c = c;
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = c.getResources().getDrawable(R.drawable.bg_default_common);
        // Bounds must be set before returning, because the text layout sizes the image span from
        // them.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

}
