package unnamed;

import com.fenlanix.android.R;

/**
 * The attributes that CropOverlayView reads, in the order of the indexes it reads them by.
 */
public class StyleableAttrIds {
    public static final int[] cropOverlayAttrs = {
            R.attr.crop_borderColor,
            R.attr.crop_cornerRadius,
            R.attr.crop_circle,
            R.attr.crop_guidelines,
            R.attr.crop_minHeight,
            R.attr.crop_minWidth,
            R.attr.crop_fixedAspectRatio,
            R.attr.crop_fixedSize,
            R.attr.crop_backgroundColor,
    };
}
