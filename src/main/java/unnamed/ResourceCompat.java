package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

/**
 * Drawable and colour-list look-ups that also resolve vector drawables and theme attributes on
 * every API level (androidx AppCompatResources / ResourcesCompat).
 */
public final class ResourceCompat {

    private ResourceCompat() {
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawable(Resources resources, int drawableRes, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, drawableRes, theme);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return AppCompatResources.getColorStateList(context, colorRes);
    }
}
