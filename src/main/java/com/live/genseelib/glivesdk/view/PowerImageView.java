/*
 * Shows an animated image resource as a Movie inside an ImageView, either looping on its own or
 * playing once per click. The constructor decodes the resource named by the view's styled
 * attributes, records the frame size that onMeasure reports, and, in click mode, loads a
 * placeholder icon and registers itself as its own click listener. onDraw takes one of three
 * paths: plain ImageView drawing when nothing was decoded, an endless frame loop when autoPlay is
 * set, or a still first frame with a centred placeholder until onClick sets playing.
 * drawMovieFrame shares startTime with these paths to time each pass.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class PowerImageView extends ImageView implements View.OnClickListener {

    /**
     * Set by onClick and cleared by onDraw once a full pass of the movie has been drawn; it is
     * only read when autoPlay is false.
     */
    public boolean    playing;
    public Movie      movie;
    public Bitmap     placeholderBitmap;
    public boolean    autoPlay;
    public int        movieWidth;
    public int        movieHeight;
    /**
     * Uptime in ms when the current pass began; 0 means no pass is running, so the next
     * drawMovieFrame call starts one.
     */
    public long       startTime;

    public PowerImageView(Context context) {
        super(context);
    }

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gl_PowerImageView);

        // A result of 0 means no resource could be read, which leaves movie null and the view
        // drawing as a plain ImageView.
        int resourceId = readResourceId(typedArray, context, attrs);
        if (resourceId != 0) {
            InputStream inputStream = this.getResources().openRawResource(resourceId);
            movie = Movie.decodeStream(inputStream);

            if (movie != null) {
                autoPlay = typedArray.getBoolean(R.styleable.gl_PowerImageView_gl_auto_play, false);
                // The same stream is decoded a second time only to learn the frame size; the
                // bitmap is recycled at once because only its width and height are kept.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                movieWidth = bitmap.getWidth();
                movieHeight = bitmap.getHeight();
                bitmap.recycle();

                // Without auto play the view waits for a click, so it needs the overlay icon and
                // its own click listener.
                if (!autoPlay) {
                    placeholderBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
                    setOnClickListener(this);
                }
            }
            // The stream is closed whether or not decoding produced a movie; a failure to close is
            // only printed.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (typedArray != null) {
            typedArray.recycle();
        }

    }

    // Reads the resource id of the last looked-up value through TypedArray's private mValue field
    private int readResourceId(TypedArray typedArray,Context context,AttributeSet attrs){
        try {
            Field value = TypedArray.class.getDeclaredField("mValue");
            value.setAccessible(true);
            TypedValue typedValue = (TypedValue) value.get(typedArray);
            return typedValue.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // While a movie is loaded, the measured size is the frame size in pixels, whatever the
            // parent's measure specs ask for.
            setMeasuredDimension(movieWidth, movieHeight);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only clicks on this view start playback; the click is passed to the analytics auto-track
        // helper in every case.
        if (view.getId() == this.getId()) {
            playing = true;
            invalidate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (autoPlay) {
                drawMovieFrame(canvas);
                // Invalidating inside onDraw requests the next frame, so auto play keeps redrawing
                // for as long as the view is drawn.
                invalidate();
            } else {
                if (playing) {
                    if (drawMovieFrame(canvas)) {
                        // After one full pass playing drops back to false, so the next draw shows
                        // the idle first frame and overlay again.
                        playing = false;
                    }
                    invalidate();
                } else {
                    movie.setTime(0);
                    movie.draw(canvas, 0, 0);

                    // Centres the overlay on the frame, e.g. a 200 px wide frame with a 48 px icon
                    // gives x = (200 - 48) / 2 = 76.
                    int bitmapX = (movieWidth - this.placeholderBitmap.getWidth()) / 2;
                    int bitmapY = (movieHeight - this.placeholderBitmap.getHeight()) / 2;
                    canvas.drawBitmap(this.placeholderBitmap, bitmapX, bitmapY, null);
                }
            }
        }
    }

    private boolean drawMovieFrame(Canvas canvas) {
        final long curTime = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = curTime;
        }

        // A duration of 0 is replaced by 1000 ms so the modulo below never divides by zero.
        int duration = movie.duration();
        if (duration == 0) {
            duration = 1000;
        }

        // Example: duration 800, startTime 10000 and now 10900 give relTime 100; since 900 >= 800
        // the pass ends, startTime resets to 0 and true is returned.
        int relTime = (int) ((curTime - startTime) % duration);
        movie.setTime(relTime);
        movie.draw(canvas, 0, 0);

        if ((curTime - startTime) >= duration) {
            startTime = 0;
            return true;
        }
        return false;
    }
}
