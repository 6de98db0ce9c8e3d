/*
 * Drives a paint's shadow layer from five keyframe animations: colour, opacity, direction,
 * distance and blur radius. The constructor creates each animation from ShadowProperties,
 * subscribes to it and registers it with the host. Any value change marks the delegate dirty and
 * notifies the outer listener. applyShadow recomputes the shadow only while dirty. Each callback
 * setter replaces the value callback of one animation.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class ShadowLayerDelegate implements KeyframeAnimation.AnimationUpdateListener {
    public final KeyframeAnimation.AnimationUpdateListener listener;
    public final KeyframeAnimation<Integer,Integer> colorAnimation;
    public final KeyframeAnimation<Float, Float> opacityAnimation;
    public final KeyframeAnimation<Float, Float> directionAnimation;
    public final KeyframeAnimation<Float, Float> distanceAnimation;
    public final KeyframeAnimation<Float, Float> blurRadiusAnimation;

    /**
     * Starts true so that the first applyShadow call sets the shadow layer.
     */
    public boolean dirty = true;

    public ShadowLayerDelegate(KeyframeAnimation.AnimationUpdateListener listener,
                        AnimationHost animationHost,
                        ShadowProperties properties) {
        this.listener = listener;

        colorAnimation = properties.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        animationHost.addAnimation(colorAnimation);

        opacityAnimation = properties.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        animationHost.addAnimation(opacityAnimation);

        directionAnimation = properties.getDirection().createAnimation();
        directionAnimation.addUpdateListener(this);
        animationHost.addAnimation(directionAnimation);

        distanceAnimation = properties.getDistance().createAnimation();
        distanceAnimation.addUpdateListener(this);
        animationHost.addAnimation(distanceAnimation);

        blurRadiusAnimation = properties.getBlurRadius().createAnimation();
        blurRadiusAnimation.addUpdateListener(this);
        animationHost.addAnimation(blurRadiusAnimation);
    }

    @Override
    public void onValueChanged() {
        dirty = true;
        listener.onValueChanged();
    }

    public void applyShadow(Paint paint) {
        // While clean, nothing is written, so a different Paint passed at that point gets no
        // shadow set.
        if (!dirty) {
            return;
        }
        dirty = false;


        float directionValue = directionAnimation.getValue();
        // degrees to radians
        double direction = directionValue * 0.017453292519943295;
        float radius = distanceAnimation.getValue();

        // Direction runs clockwise from straight up. At 90 degrees with distance 10, the offsets
        // are (sin(π/2)·10, cos(3π/2)·10) = (10, 0), pointing right. At 0 degrees they are (0,
        // -10), pointing up in screen coordinates.
        float xOffset = (float) Math.sin(direction) * radius;
        float yOffset = (float) Math.cos(direction + Math.PI) * radius;

        int color = colorAnimation.getValue();
        // Opacity is used directly as a 0–255 alpha after rounding.
        int alpha = Math.round(opacityAnimation.getValue());
        // Only the RGB channels of the animated colour are kept; the opacity value replaces its
        // alpha.
        int colorWithAlpha = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

        paint.setShadowLayer(blurRadiusAnimation.getValue(), xOffset, yOffset, colorWithAlpha);
    }

    public void setColorCallback(ValueCallback2<Integer> callback) {
        colorAnimation.setValueCallback(callback);

    }

    public void setDirectionCallback(ValueCallback2<Float> callback) {
        directionAnimation.setValueCallback(callback);
    }

    public void setDistanceCallback(ValueCallback2<Float> callback) {
        distanceAnimation.setValueCallback(callback);
    }

    public void setOpacityCallback(ValueCallback2<Float> callback) {
        // A null callback clears the override. Otherwise each value is multiplied by 2.55, so 50
        // becomes 127.5, which applyShadow rounds to alpha 128. A null value from the callback
        // passes through as null.
        if (callback == null) {
            opacityAnimation.setValueCallback(null);
        } else {
            opacityAnimation.setValueCallback(new ValueCallback2<Float>() {
                @Override
                public Float getValue(FrameInfo<Float> frameInfo) {
                    Float originalValue = callback.getValue(frameInfo);
                    if (originalValue == null) {
                        return null;
                    }
                    return originalValue.floatValue() * 2.55f;
                }
            });
        }
    }

    public void setBlurRadiusCallback(ValueCallback2<Float> callback) {
        blurRadiusAnimation.setValueCallback(callback);
    }
}
