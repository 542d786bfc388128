/*
 * Wraps one inflated row view with chainable setters that look up a child view by id and change
 * its text, image, colour, progress, visibility, listeners or tags. Every setter goes through
 * findView, which caches child lookups in a SparseArray keyed by view id, so repeated binds of the
 * same row skip findViewById. Each setter returns this, so calls can be chained in one statement.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A setter casts the looked-up view to the type it needs, so passing the id of a view of another
 * type throws ClassCastException.
 */
public class ViewHolder {

    /**
     * Cache of child views by id, filled lazily by findView and owned by this row.
     */
    public SparseArray<View> views;
    public View              itemView;
    public  Context           context;

    public ViewHolder(Context context, View view) {
        this.context = context;
        views = new SparseArray<View>();
        itemView = view;

    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Each id gets the typeface, and its existing paint flags are OR-ed with subpixel text rather
     * than replaced, so flags set elsewhere survive.
     */
    public ViewHolder setTypefaceWithFlags(Typeface tf, int... viewIds) {
        TextView view;
        for (int id : viewIds) {
            view = (TextView) findView(id);
            view.setTypeface(tf);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setCheckedState(int id, boolean checked) {
        ((Checkable) findView(id)).setChecked(checked);

        return this;
    }

    public ViewHolder setTag2(int id, Object obj) {
        findView(id).setTag(obj);

        return this;
    }

    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        findView(viewId).setTag(key, tag);

        return this;
    }

    public ViewHolder setText2(int id, String s) {

        ((TextView) findView(id)).setText(s);

        return this;
    }

    @SuppressLint("WrongConstant")
    public ViewHolder linkifyText(int viewID) {

        TextView textView = findView(viewID);
        Linkify.addLinks(textView, Linkify.ALL);

        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setViewAlpha(int id, float alpha) {

        // From Honeycomb on, View.setAlpha is applied directly. Older releases lack it, so a
        // zero-duration AlphaAnimation from alpha to alpha with fillAfter keeps that alpha on the
        // view once the animation ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(id).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(id).startAnimation(alphaAnimation);
        }
        return this;
    }

    public ViewHolder setViewBackgroundColor(int id, int color) {

        findView(id).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setViewBackgroundResource(int id, int drawable) {

        findView(id).setBackgroundResource(drawable);
        return this;
    }

    public ViewHolder setImageBitmap2(int id, Bitmap bitmap) {
        ((ImageView) findView(id)).setImageBitmap(bitmap);

        return this;
    }

    public ViewHolder setImageDrawable2(int id, Drawable drawable) {
        ((ImageView) findView(id)).setImageDrawable(drawable);

        return this;
    }

    public ViewHolder setImageResourceId(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);

        return this;
    }

    public ViewHolder setProgressMax(int id, int max) {
        ProgressBar progressBar = (ProgressBar) findView(id);
        progressBar.setMax(max);

        return this;
    }

    public ViewHolder setOnClick(int id, View.OnClickListener listener) {

        findView(id).setOnClickListener(listener);

        return this;
    }

    public ViewHolder setOnLongClick(int id, View.OnLongClickListener listener) {

        findView(id).setOnLongClickListener(listener);

        return this;
    }

    public ViewHolder setOnTouch(int id, View.OnTouchListener listener) {

        findView(id).setOnTouchListener(listener);

        return this;
    }

    public ViewHolder setProgressValue(int id, int value) {
        ProgressBar progressBar = (ProgressBar) findView(id);

        progressBar.setProgress(value);
        return this;
    }

    public ViewHolder setProgressAndMax(int id, int value, int max) {
        ProgressBar progressBar = (ProgressBar) findView(id);
        // The max is set before the progress because ProgressBar clamps progress to its current
        // max: with an old max of 100, a value of 150 against a new max of 200 would otherwise end
        // up as 100.
        progressBar.setMax(max);
        progressBar.setProgress(value);
        return this;
    }

    public ViewHolder setRatingValue(int id, float value) {

        RatingBar ratingBar = (RatingBar) findView(id);
        ratingBar.setRating(value);
        return this;
    }

    public ViewHolder setRatingAndMax(int id, float value, int max) {

        RatingBar ratingBar = (RatingBar) findView(id);
        // The max is set first so the rating is applied against the new maximum.
        ratingBar.setMax(max);
        ratingBar.setRating(value);
        return this;
    }

    public ViewHolder setSelectedState(int id, boolean state) {

        findView(id).setSelected(state);
        return this;
    }

    public ViewHolder setTextColorValue(int id, int value) {

        TextView textView = (TextView) findView(id);
        textView.setTextColor(value);
        return this;
    }

    public ViewHolder setTextColorRes(int id, int colorId) {
        TextView textView = (TextView) findView(id);
        // Resolves the colour resource through the holder's context, not the item view.
        textView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    @SuppressLint("WrongConstant")
    public ViewHolder setVisible(int id, boolean visible) {
        View view = findView(id);
        // Hidden views use GONE, so they take no layout space instead of leaving a blank gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {

        // SparseArray.get returns null both for a missing key and for a stored null, so an id that
        // findViewById could not find is looked up again on every call. The unchecked cast means
        // the caller's expected type is only checked at the assignment.
        View view = views.get(id);
        if (null == view) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }
}
