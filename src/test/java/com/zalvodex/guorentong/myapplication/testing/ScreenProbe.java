package com.zalvodex.guorentong.myapplication.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a screen as a user sees it: the controls that show (clickable, or a text or picture
 * that code fills) and whether each has a size, lies on the screen (or in a list or scroll view that
 * brings it there), is not covered by a later view and has a word or picture of its own. With the
 * system property screens.dir set, it also writes each screen's views with their places and a
 * picture of it (under native graphics) to that folder.
 */
public final class ScreenProbe {
    private ScreenProbe() {
    }

    /**
     * Touches the middle of the control's shown part as a finger does: the touch goes to the root of
     * the control's window, so it reaches the control only where it lies on the screen uncovered.
     */
    public static void touch(View control) {
        Rect shown = new Rect();
        if (!control.isShown() || !control.isEnabled() || !control.getGlobalVisibleRect(shown)) {
            throw new AssertionError(name(control) + " is not shown on the screen to touch");
        }
        View root = control.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The faults of the controls under root, one line each. */
    public static List<String> faults(View root) {
        List<View> painted = new ArrayList<>();
        collect(root, painted);
        List<String> out = new ArrayList<>();
        Rect screen = new Rect(0, 0, root.getRootView().getWidth(), root.getRootView().getHeight());
        for (View view : painted) {
            if (!isControl(view)) {
                continue;
            }
            String fault = fault(view, painted, screen);
            if (fault != null) {
                out.add(name(view) + ": " + fault);
            }
        }
        return out;
    }

    private static String fault(View view, List<View> painted, Rect screen) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        if (scrolled(view)) {
            return null;
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || !Rect.intersects(shown, screen)) {
            return "off the screen at " + place(view);
        }
        if (shown.width() * 2 < view.getWidth() && shown.height() * 2 < view.getHeight()) {
            return "mostly cut off: shows " + shown.toShortString() + " of " + place(view);
        }
        View cover = coverAt(view, painted, shown.centerX(), shown.centerY());
        if (cover != null) {
            return "covered by " + name(cover);
        }
        if (view.isClickable() && !hasContent(view)) {
            return "no word or picture";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            Integer back = backgroundColor(view);
            if (back != null && (back | 0xff000000) == (((TextView) view).getCurrentTextColor() | 0xff000000)) {
                return "text in the colour of its background";
            }
        }
        return null;
    }

    /** A view that a user looks at or taps: clickable, a text with words, or a picture. */
    private static boolean isControl(View view) {
        if (view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && view.getBackground() == null)) {
            return !(view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView || view instanceof NestedScrollView);
        }
        return view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean hasContent(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && hasContent(group.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // a view of its own class draws itself (a switch, a chart); a plain one shows only its background
        return !(view instanceof TextView) && !(view instanceof ImageView) && (view.getBackground() != null || view.getClass() != View.class);
    }

    /** True when a list, pager or scroll view above the view brings it on screen by moving. */
    private static boolean scrolled(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager
                    || p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof androidx.viewpager2.widget.ViewPager2) {
                Rect shown = new Rect();
                return ((View) p).getGlobalVisibleRect(shown);
            }
        }
        return false;
    }

    /** The last view drawn over (x, y) that paints there and is neither the view, inside it, nor around it. */
    private static View coverAt(View view, List<View> painted, int x, int y) {
        View cover = null;
        boolean after = false;
        for (View other : painted) {
            if (other == view) {
                after = true;
                continue;
            }
            if (!after || isAncestor(other, view) || isAncestor(view, other) || !paints(other)) {
                continue;
            }
            Rect r = new Rect();
            if (other.getGlobalVisibleRect(r) && r.contains(x, y)) {
                cover = other;
            }
        }
        return cover;
    }

    private static boolean paints(View view) {
        Drawable back = view.getBackground();
        if (back instanceof ColorDrawable) {
            if (((ColorDrawable) back).getAlpha() > 0 && (((ColorDrawable) back).getColor() >>> 24) > 0) {
                return true;
            }
        } else if (back != null) {
            return true;
        }
        return view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The solid colour behind a view: its own background or its nearest ancestor's. */
    private static Integer backgroundColor(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Drawable back = ((View) v).getBackground();
            if (back instanceof ColorDrawable && (((ColorDrawable) back).getColor() >>> 24) > 0) {
                return ((ColorDrawable) back).getColor();
            }
            if (back instanceof GradientDrawable && ((GradientDrawable) back).getColor() != null) {
                return ((GradientDrawable) back).getColor().getDefaultColor();
            }
            if (back != null) {
                return null;
            }
        }
        return null;
    }

    /** The shown views under root in drawing order (parents before children, later siblings on top). */
    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    private static String place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return "(" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + ")";
    }

    /** With -Dscreens.dir: writes name.txt (each shown view, its place and size) and name.png. */
    public static void record(View root, String name) {
        String dir = System.getProperty("screens.dir");
        if (dir == null) {
            return;
        }
        new File(dir).mkdirs();
        StringBuilder text = new StringBuilder();
        dump(root, 0, text);
        for (String fault : faults(root)) {
            text.append("FAULT ").append(fault).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        View top = root.getRootView();
        if (top.getWidth() > 0 && top.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(name(view)).append(' ').append(place(view));
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
