package unnamed;

import java.io.IOException;

/**
 * Reads one shape object. The caller must have opened the JSON object already and must close it
 * after this returns.
 */
public class ShapeParser {
    public static final JsonReader.Options FIELD_NAMES = JsonReader.Options.of("nm", "r", "hd");

    public static ShapeLayer parse(
            JsonReader reader, JsonContext context) throws IOException {
        // Keys may come in any order. Missing "nm" or "r" leaves that value null.
        String nm = null;
        ShapeFillParser fillParser = null;
        boolean hd = false;

        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    nm = reader.nextString();
                    break;
                case 1:
                    fillParser = ValueParser.parse(reader, context, true);
                    break;
                case 2:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Checked after the whole object has been read, so a hidden shape is dropped wherever "hd"
        // appears. Callers must handle null.
        if (hd) {
            return null;
        }

        return new ShapeLayer(nm, fillParser);
    }
}
