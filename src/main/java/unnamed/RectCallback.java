/*
 * Callback that receives a single Rect through accept.
 */
package unnamed;

import android.graphics.Rect;

public interface RectCallback {
  void accept(Rect rect);
}
