package unnamed;

import java.util.List;
import java.util.Map;

/** Formats values as JSON text. */
public class JsonValueFormatter {

  /**
   * Escapes quotation marks, backslashes, slashes and control characters so the text can be
   * placed inside a JSON string.
   */
  public static String escapeJson(final String input) {
    if (input == null) {
      return null;
    }
    final StringBuffer buffer = new StringBuffer();
    escapeJsonTo(input, buffer);
    return buffer.toString();
  }

  public static void escapeJsonTo(final String input, final StringBuffer buffer) {
    for (int i = 0; i < input.length(); i++) {
      final char c = input.charAt(i);
      String escaped = null;
      switch (c) {
        case '\\':
          escaped = "\\\\";
          break;
        case '"':
          escaped = "\\\"";
          break;
        case '\b':
          escaped = "\\b";
          break;
        case '\f':
          escaped = "\\f";
          break;
        case '\n':
          escaped = "\\n";
          break;
        case '\r':
          escaped = "\\r";
          break;
        case '\t':
          escaped = "\\t";
          break;
        case '/':
          escaped = "\\/";
          break;
        default:
          // Control characters and the U+2000 to U+20FF block are written as four-digit hex escapes
          if ((c >= '\u0000' && c <= '\u001F')
              || (c >= '\u007F' && c <= '\u009F')
              || (c >= '\u2000' && c <= '\u20FF')) {
            final String hex = Integer.toHexString(c);
            buffer.append("\\u");
            for (int k = 0; k < 4 - hex.length(); k++) {
              buffer.append('0');
            }
            escaped = hex.toUpperCase();
          } else {
            buffer.append(c);
          }
      }
      if (escaped != null) {
        buffer.append(escaped);
      }
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static String toJson(final Object value) {
    if (value == null) {
      return "null";
    }
    if (value instanceof String) {
      return new StringBuffer()
              .append("\"").append(escapeJson((String) value)).append("\"")
              .toString();
    }
    if (value instanceof Double) {
      if (((Double) value).isInfinite() || ((Double) value).isNaN()) {
        return "null";
      }
      return value.toString();
    }
    if (value instanceof Float) {
      if (((Float) value).isInfinite() || ((Float) value).isNaN()) {
        return "null";
      }
      return value.toString();
    }
    if (value instanceof Number) {
      return value.toString();
    }
    if (value instanceof Boolean) {
      return value.toString();
    }
    if (value instanceof JsonSerializable) {
      return ((JsonSerializable) value).toJsonString();
    }
    if (value instanceof Map) {
      return JsonMaps.toJsonString((Map) value);
    }
    if (value instanceof List) {
      return JsonLists.toJsonString((List) value);
    }
    return value.toString();
  }
}
