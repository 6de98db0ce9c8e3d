/*
 * Text view that applies the Inter-SemiBold font from app assets. Both constructors call
 * setTextViewTypeFace, so a view built in code gets the font the same way as one inflated from
 * XML. The font is read on a background thread shared by the class, and applyTypefaceOnMain is
 * then posted to the main looper to call setTypeface. Until that post runs, the view shows its
 * inherited typeface.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TVInterSemiBold  extends AppCompatTextView {

    /**
     * Static, so loads from all instances of this class share one thread and finish in the order
     * they were queued.
     */
    private static final ExecutorService FONT_EXECUTOR = Executors.newSingleThreadExecutor();


    public TVInterSemiBold(Context context) {
        super(context);
        setTextViewTypeFace();
    }
    public TVInterSemiBold(Context context, AttributeSet attrs) {

        super(context, attrs);
        setTextViewTypeFace();
    }

    private void applyTypefaceOnMain(final Typeface typeface) {
        setTypeface(typeface);
    }

    private void loadDefaultTypeface() {
        // Runs on the executor thread. The file read stays here, and only setTypeface is posted to
        // the main thread.
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-SemiBold.ttf");
        new Handler(Looper.getMainLooper()).post(() -> applyTypefaceOnMain(typeface));
    }

    private void applyTypeface(final Typeface typeface) {
        setTypeface(typeface);
    }

    private void loadTypeface(String fontName) {
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
        new Handler(Looper.getMainLooper()).post(() -> applyTypeface(typeface));
    }


    @Override
    public boolean performClick() {
        return super.performClick();

    }

    public void setTextViewTypeFace() {
        try {

            // Each call submits to a shared single-thread executor. The catch covers only a failed
            // submit, in which case the font loads synchronously. Errors inside the task are not
            // caught here.
            FONT_EXECUTOR.execute(() -> loadDefaultTypeface());
        } catch (Exception e) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-SemiBold.ttf"));
        }
    }

    private void setTextViewTypeFace(String fontType) {

        // Starts a new single-thread executor for this call instead of using FONT_EXECUTOR.
        Executors.newSingleThreadExecutor().execute(() -> loadTypeface(fontType));

    }
}
