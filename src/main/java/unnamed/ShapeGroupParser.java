/*
 * Reads the fields of one shape-group JSON object, matching keys against NAMES by index, then
 * builds a ShapeGroup. Absent keys leave name, c, o and transform null and hidden false. Unknown
 * keys are skipped.
 */
package unnamed;

import java.io.IOException;

public class ShapeGroupParser {
  /**
   * The order of these names sets the case numbers in parse, so reordering them changes which
   * field each key fills.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "tr", "hd");

  public static ShapeGroup parse(JsonReader reader, ParseContext context) throws IOException {
    String name = null;
    ShapeFillParser c = null;
    ShapeFillParser o = null;
    ShapeTransformParser transform = null;
    boolean hidden = false;

    // Neither beginObject nor endObject is called here, so the caller opens and closes the object.
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          c = ShapeContentParser.parseValue(reader, context, false);
          break;
        case 2:
          o = ShapeContentParser.parseValue(reader, context, false);
          break;
        case 3:
          transform = ShapeGroupParserKt.parse(reader, context);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeGroup(name, c, o, transform, hidden);
  }

}
