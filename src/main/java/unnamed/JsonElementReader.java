package unnamed;

import java.io.IOException;

/** Reads an element, passing along whether it starts with a JSON object. */
public class JsonElementReader {
  public static PathKeyframe readElement(JsonReader reader, JsonContext context) throws IOException {
   // peek checks the next token without consuming it, so the adapter still reads the whole
   // element.
   boolean isObject = reader.peek() ==  JsonReader.Token.BEGIN_OBJECT;


    JsonAdapter adapter =
      JsonAdapters.create(
       reader,
       context,
        JsonFactories.getFactory(),
        DefaultAdapters.DEFAULT,
       isObject,
       false
      );

   return new PathKeyframe(context, adapter);
  }
}
