/*
 * Builds Android BoringLayout instances for single-line text by forwarding every argument,
 * including the fallback line spacing flag, to the BoringLayout constructor.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Factory that creates {@link BoringLayout} objects.
 */
public final class BoringLayoutFactory {

  public static BoringLayout create(CharSequence text,
                                    TextPaint paint,
                                    int outerWidth,
                                    Layout.Alignment align,
                                    float spacingMult,
                                    float spacingAdd,
                                    BoringLayout.Metrics metrics,
                                    boolean includePad,
                                    TextUtils.TruncateAt ellipsize,
                                    int ellipsizedWidth,
                                    boolean useFallbackLineSpacing) {
    // Arguments pass through in the same order with no checks, so the metrics must already
    // describe this text and paint, since the layout uses them rather than measuring again.
    return new BoringLayout(
        text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize,
        ellipsizedWidth, useFallbackLineSpacing);
  }

}
