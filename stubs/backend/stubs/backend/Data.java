// Stand-in for the app's backend, which can't be had: what only a bureau, a lender or a market
// could know, read from the small JSON files in stubs/backend/data.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/** The data files, by name without ".json". */
final class Data {
    private final Map<String, JsonElement> files = new HashMap<>();

    Data(String dir) {
        try (Stream<Path> s = Files.list(Path.of(dir))) {
            s.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                try {
                    String name = p.getFileName().toString();
                    files.put(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("backend data folder " + dir + ": " + e);
        }
    }

    JsonArray list(String name) {
        return files.get(name).getAsJsonArray();
    }

    JsonObject obj(String name) {
        return files.get(name).getAsJsonObject();
    }
}
