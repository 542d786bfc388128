/*
 * Wrapper drawable whose draw delegates to a replaceable inner drawable, and draws nothing until
 * one is set.
 */
package richtext;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableHolder extends BitmapDrawable {
    public Drawable drawable;
    
    @Override
    public void draw(final Canvas canvas) {
        if(drawable != null)
            drawable.draw(canvas);
    }
}
