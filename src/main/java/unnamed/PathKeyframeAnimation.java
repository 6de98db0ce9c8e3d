package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates over a keyframe's path, using {@link android.graphics.PathMeasure} to find the
 * point at the given position in the path.
 */
public class PathKeyframeAnimation extends BaseKeyframeAnimation<PointF> {
  // Cached values for calculating the point on the path.
  public final PointF currentPoint = new PointF();
  public final float[] pos = new float[2];
  public final float[] tan = new float[2];
  public final PathMeasure pathMeasure = new PathMeasure();

  // Caches the keyframe so we can re-use the Path object.
  public PathKeyframe lastPathKeyframe;

  public PathKeyframeAnimation(List<? extends JsonAdapter<PointF>> keyframes) {
    super(keyframes);
  }

  @Override
  public PointF getValue(JsonAdapter<PointF> keyframe, float keyframeProgress) {
    // Assumes every keyframe given to this animation is a PathKeyframe.
    PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
    Path path = pathKeyframe.getPath();
    if (path == null) {
      return keyframe.startValue;
    }
    // A non-null value from the callback replaces the position on the path.
    if (valueCallback != null) {
      PointF valuePoint = valueCallback.getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame,
          pathKeyframe.startValue, pathKeyframe.endValue, getLinearKeyframeProgress(), keyframeProgress, getProgress());
      if (valuePoint != null) {
        return valuePoint;
      }
    }

    // The path is measured again only when the keyframe changes. Repeated frames of the same
    // keyframe reuse the stored length.
    if (lastPathKeyframe != pathKeyframe) {
      pathMeasure.setPath(path, false);
      lastPathKeyframe = pathKeyframe;
    }

    float pathLength = pathMeasure.getLength();
    // Progress 0.5 on a path of length 200 gives a distance of 100. Progress -0.1 gives -20, which
    // lies before the start.
    float distance = keyframeProgress * pathLength;
    // getPosTan pins the distance to the ends of the path, so out-of-range values are extended
    // below.
    pathMeasure.getPosTan(distance, pos, tan);
    currentPoint.set(pos[0], pos[1]);

    // Outside the path, extrapolate along the tangent.
    if (distance < 0) {
      currentPoint.offset(tan[0] * distance, tan[1] * distance);
    } else if (distance > pathLength) {
      currentPoint.offset(tan[0] * (distance - pathLength), tan[1] * (distance - pathLength));
    }
    // The same PointF is returned on every call, so a caller that keeps it sees later values.
    return currentPoint;
  }
}
