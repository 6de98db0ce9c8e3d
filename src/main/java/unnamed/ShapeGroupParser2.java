/*
 * Reads the fields of one JSON object into a ShapeGroup2: a name, a hidden flag and content items
 * parsed by ContentModelParser. Unknown keys are skipped.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser2 {

    /**
     * selectName returns the position in this list: 0 for "nm", 1 for "hd", 2 for "it", matching
     * the switch cases below.
     */
    public static final JsonReader.Options NAMES =
            JsonReader.Options.of("nm", "hd", "it");

    public static ShapeGroup2 parseShapeGroup(JsonReader reader, JsonContext context) throws IOException {
        String name = null;
        boolean hidden = false;
        List<ResultFactory> items = new ArrayList<>();

        // There is no beginObject or endObject here, so the caller must open the object and
        // consume its closing brace.
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    hidden = reader.nextBoolean();
                    break;
                case 2:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ResultFactory item = ContentModelParser.parse(reader, context);
                        // Null results from ContentModelParser are dropped instead of added.
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Missing keys leave name null, hidden false and items empty.
        return new ShapeGroup2(name, items, hidden);
    }

}
