/*
 * Static helpers that load a drawable through AppCompatDrawableManager and a color state list
 * through ContextCompat, both by resource id.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;

public final class ResourceLoader {


  public static Drawable getDrawable(Context context, int i) {
    return AppCompatDrawableManager.get().getDrawable(context, i);
  }

  public static ColorStateList getColorStateList(Context context, int i) {
    return ContextCompat.getColorStateList(context, i);
  }
}
