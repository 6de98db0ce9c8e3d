// Stand-in for the app's backend, which can't be had: reads the app's multipart uploads.
package stubs.backend;

import java.nio.charset.StandardCharsets;

/** Text parts become body fields; a file part becomes "<name>" = file name and "<name>_size". */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] raw, String contentType, Req r) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                r.body.addProperty(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                r.body.addProperty(name + "_size", value.length());
            } else {
                r.body.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
