package com.fenlanix.android.customseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A slider over a range from min to max (whole steps). Float bounds take effect on applyConfig;
 * the listener hears each change, the release of the thumb, and the final value.
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void onProgressFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float min;
    private float max;
    private float pendingMin;
    private float pendingMax;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyConfig();
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    float value = valueOf(progress);
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value), value, fromUser);
                    if (!fromUser) {
                        listener.onProgressFinally(BubbleSeekBar.this, Math.round(value), value, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    float value = valueOf(seekBar.getProgress());
                    listener.onProgressActionUp(BubbleSeekBar.this, Math.round(value), value);
                    listener.onProgressFinally(BubbleSeekBar.this, Math.round(value), value, true);
                }
            }
        });
    }

    private float valueOf(int progress) {
        return min + progress;
    }

    public void setMin(float min) {
        pendingMin = min;
    }

    public void setMax(float max) {
        pendingMax = max;
    }

    /**
     * Whole-number bounds set from code or attributes apply at once.
     */
    @Override
    public synchronized void setMin(int min) {
        pendingMin = min;
        applyConfig();
    }

    @Override
    public synchronized void setMax(int max) {
        pendingMax = max;
        applyConfig();
    }

    @Override
    public synchronized void setProgress(int value) {
        setProgress((float) value);
    }

    /**
     * Takes the range set by setMin and setMax.
     */
    public void applyConfig() {
        min = pendingMin;
        max = Math.max(pendingMax, pendingMin);
        super.setMax(Math.round(max - min));
        super.setMin(0);
    }

    public void setProgress(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        super.setProgress(Math.round(clamped - min), false);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
