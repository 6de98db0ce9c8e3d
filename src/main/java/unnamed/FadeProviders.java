package unnamed;

import com.google.android.material.transition.b;

/**
 *
 *
 * <p>Default providers for fade modes.
 */
public class FadeProviders {

  /**
   *
   *
   * <p>Provides the alpha to go from 0 to the maximum view alpha.
   */
  public static final FadeProvider FADE_IN =
      new FadeProvider() {
        @Override
        public FadeResult evaluate(float progress, float startThreshold, float endThreshold, float value) {
          return FadeResult.endOnTop(
              255, b.m(0, 255, startThreshold, endThreshold, progress));
        }
      };

  /** Provides the alpha to go from the maximum view alpha to 0. */
  public static final FadeProvider FADE_OUT =
      new FadeProvider() {
        @Override
        public FadeResult evaluate(float progress, float startThreshold, float endThreshold, float value) {
          return FadeResult.startOnTop(
              b.m(255, 0, startThreshold, endThreshold, progress), 255);
        }
      };

  /** Provides the alphas to run the FADE_OUT path and the FADE_IN path at the same time. */
  public static final FadeProvider FADE_THROUGH =
      new FadeProvider() {
        @Override
        public FadeResult evaluate(float progress, float startThreshold, float endThreshold, float value) {
          return FadeResult.startOnTop(
              b.m(255, 0, startThreshold, endThreshold, progress),
              b.m(0, 255, startThreshold, endThreshold, progress));
        }
      };

  /**
   *
   *
   * <p>Provides the alphas to complete paths in order with FADE_OUT then FADE_IN, split at the
   * given fraction of the threshold range.
   */
  public static final FadeProvider FADE_THROUGH_SPLIT =
      new FadeProvider() {
        @Override
        public FadeResult evaluate(float progress, float startThreshold, float endThreshold, float value) {
          float splitEnd = (endThreshold - startThreshold) * value + startThreshold;

          return FadeResult.startOnTop(
              b.m(255, 0, startThreshold, splitEnd, progress),
              b.m(0, 255, splitEnd, endThreshold, progress));
        }
      };

  // Modes: 0 fades in, 1 fades out, 2 cross-fades, 3 fades through
  public static FadeProvider getFadeProvider(int fadeMode, boolean forward) {
    switch (fadeMode) {
      case 0:
        return forward ? FADE_IN : FADE_OUT;
      case 1:
        return forward ? FADE_OUT : FADE_IN;
      case 2:
        return FADE_THROUGH;
      case 3:
        return FADE_THROUGH_SPLIT;
    }
    throw new IllegalArgumentException("Invalid fade mode: " + fadeMode);
  }
}
