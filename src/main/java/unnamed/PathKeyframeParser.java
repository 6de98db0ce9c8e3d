/*
 * Parses a position from JSON into an animatable point value: either a path of point keyframes, or
 * separate x and y float values. parsePosition reads the k, x and y keys and calls parseKeyframes
 * for k.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PathKeyframeParser {
  public static final JsonReader.Names JSON_NAMES = JsonReader.Names.of("k", "x", "y");

  public static AnimatablePathValue parseKeyframes(
      JsonReader reader, JsonContext context) throws IOException {
    List<Keyframe<PointF>> keyframes = new ArrayList<>();

    // An array holds keyframes: each element is parsed, then setEndFrames is applied to the whole
    // list. Any other token is read as one point scaled by dpScale and wrapped as a single
    // keyframe.
    if (reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(PointKeyframeParser.parse(reader, context));
      }
      reader.endArray();
      KeyframesParser.setEndFrames(keyframes);
    } else {
      keyframes.add(new Keyframe<>(JsonUtils.jsonToPoint(
          reader, ScaleUtils.dpScale())));
    }
    return new AnimatablePathValue(keyframes);
  }

  public static AnimatableValue<PointF, PointF> parsePosition(JsonReader reader, JsonContext context) throws IOException {
    AnimatablePathValue keyframeAnimatablePathValue = null;
    AnimatableFloatValue animatableXDimension = null;
    AnimatableFloatValue animatableYDimension = null;
    boolean hasExpression = false;

    reader.beginObject();
    while (reader.peek() != JsonReader.JsonToken.END_OBJECT) {
      // selectName returns the index in JSON_NAMES: 0 for k, 1 for x, 2 for y. Any other name
      // falls to default, which skips both the name and its value.
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          keyframeAnimatablePathValue = parseKeyframes(reader, context);
          break;
        case 1:
          if (reader.peek() == JsonReader.JsonToken.STRING) {
            hasExpression = true;
            reader.skipValue();
          } else {
            animatableXDimension = AnimatableValueParser.parseFloat(reader, context);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.JsonToken.STRING) {
            hasExpression = true;
            reader.skipValue();
          } else {
            animatableYDimension = AnimatableValueParser.parseFloat(reader, context);
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hasExpression) {
      context.addWarning("Lottie doesn't support expressions.");
    }
    // When k was present it wins, and any x or y read is dropped. Otherwise the split value is
    // built even if x or y is null, because that key was absent or held an expression string.
    if (keyframeAnimatablePathValue != null) {
      return keyframeAnimatablePathValue;
    }

    return new AnimatableSplitDimensionPathValue(animatableXDimension, animatableYDimension);
  }
}
