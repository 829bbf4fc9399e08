/*
 * Stand-in for the content server's catalogue: the content data that ContentServer answers from,
 * read once from the JSON files of a data folder (stubs/content-server/data): the SKU types,
 * products with their items, patterns, product masks, SKU sets, looks, tags, hair-care products,
 * app settings and the survey folders. Lookups are by guid, in the order of the files.
 */
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

final class ContentData {

    final Path dir;
    /** SKU type (feature kind name) to template category, e.g. EYE_SHADOW to eye_shadow. */
    final Map<String, String> types = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    /** Item guid to the product that holds the item. */
    final Map<String, JsonObject> productOfItem = new LinkedHashMap<>();
    final Map<String, JsonObject> patterns = new LinkedHashMap<>();
    /** Product guid to its mask. */
    final Map<String, JsonObject> masks = new LinkedHashMap<>();
    final Map<String, JsonObject> skuSets = new LinkedHashMap<>();
    final Map<String, JsonObject> looks = new LinkedHashMap<>();
    final Map<String, JsonObject> hairCare = new LinkedHashMap<>();
    final JsonObject tags;
    final JsonObject appSettings;

    private ContentData(Path dir) throws IOException {
        this.dir = dir;
        for (Map.Entry<String, JsonElement> type : read("types.json").getAsJsonObject("types").entrySet()) {
            types.put(type.getKey(), type.getValue().getAsString());
        }
        for (JsonObject product : list(read("products.json"), "products")) {
            products.put(str(product, "guid"), product);
            for (JsonObject item : list(product, "items")) {
                items.put(str(item, "guid"), item);
                productOfItem.put(str(item, "guid"), product);
            }
        }
        index(patterns, list(read("patterns.json"), "patterns"), "guid");
        index(masks, list(read("product-masks.json"), "masks"), "product");
        index(skuSets, list(read("sku-sets.json"), "skuSets"), "guid");
        index(looks, list(read("looks.json"), "looks"), "guid");
        index(hairCare, list(read("hair-care.json"), "products"), "guid");
        tags = read("tags.json");
        appSettings = read("app-settings.json");
        check();
    }

    /** Every guid that one file names must be in the file that holds it. */
    private void check() throws IOException {
        for (JsonObject product : products.values()) {
            need(kind(str(product, "type")) != null, "type of " + str(product, "guid"));
            for (String pattern : strings(product, "patterns")) {
                need(patterns.containsKey(pattern), "pattern " + pattern + " of " + str(product, "guid"));
            }
        }
        for (JsonObject pattern : patterns.values()) {
            need(types.containsValue(str(pattern, "category")), "category of " + str(pattern, "guid"));
        }
        for (JsonObject mask : masks.values()) {
            need(products.containsKey(str(mask, "product")), "product " + str(mask, "product") + " of a mask");
            for (String item : strings(mask, "items")) {
                need(productOfItem.get(item) == products.get(str(mask, "product")), "item " + item + " of a mask");
            }
        }
        for (JsonObject skuSet : skuSets.values()) {
            for (JsonObject entry : list(skuSet, "items")) {
                need(productOfItem.get(str(entry, "item")) == products.get(str(entry, "sku")),
                        "item " + str(entry, "item") + " of " + str(skuSet, "guid"));
            }
            for (JsonObject entry : list(skuSet, "supportedPatterns")) {
                need(patterns.containsKey(str(entry, "pattern")), "pattern " + str(entry, "pattern") + " of " + str(skuSet, "guid"));
            }
        }
        for (JsonObject look : looks.values()) {
            for (JsonObject effect : list(look, "effects")) {
                need(items.containsKey(str(effect, "item")), "item " + str(effect, "item") + " of " + str(look, "guid"));
                need(patterns.containsKey(str(effect, "pattern")), "pattern " + str(effect, "pattern") + " of " + str(look, "guid"));
            }
        }
        for (String category : new String[]{"sku", "look"}) {
            for (JsonObject type : list(tags, category)) {
                for (JsonObject group : list(type, "tagGroups")) {
                    for (JsonObject tag : list(group, "tags")) {
                        for (String guid : strings(tag, "guids")) {
                            need(category.equals("sku") ? products.containsKey(guid) : looks.containsKey(guid),
                                    category + " " + guid + " of tag " + str(tag, "id"));
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> setting : appSettings.entrySet()) {
            if (setting.getValue().isJsonObject()) {
                Map<String, byte[]> survey = surveyFiles(str(setting.getValue().getAsJsonObject(), "survey"));
                need(survey != null && survey.containsKey("index.html") && survey.containsKey("rule.js"),
                        "survey of " + setting.getKey());
            }
        }
    }

    private void need(boolean present, String what) {
        if (!present) {
            throw new IllegalStateException("Content data in " + dir + " names an unknown " + what);
        }
    }

    static ContentData load(Path dir) throws IOException {
        return new ContentData(dir);
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static void index(Map<String, JsonObject> map, List<JsonObject> entries, String key) {
        for (JsonObject entry : entries) {
            map.put(str(entry, key), entry);
        }
    }

    /**
     * The known type that the name stands for, matched without regard to case on the type or on
     * its template category ("eye_shadow" gives EYE_SHADOW); null when no type matches.
     */
    String kind(String name) {
        if (name == null) {
            return null;
        }
        for (Map.Entry<String, String> type : types.entrySet()) {
            if (type.getKey().equalsIgnoreCase(name) || type.getValue().equalsIgnoreCase(name)) {
                return type.getKey();
            }
        }
        return null;
    }

    String category(String kind) {
        return types.get(kind.toUpperCase(Locale.ROOT));
    }

    List<JsonObject> productsOfKind(String kind) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject product : products.values()) {
            // A product with "listed": false is served by guid only, never in a per-type list.
            boolean listed = !product.has("listed") || product.get("listed").getAsBoolean();
            if (listed && kind.equals(kind(str(product, "type")))) {
                result.add(product);
            }
        }
        return result;
    }

    /**
     * The files of a survey folder (surveys/<name>), by relative path in name order; null when
     * there is no such survey.
     */
    Map<String, byte[]> surveyFiles(String name) throws IOException {
        Path folder = dir.resolve("surveys").resolve(name).normalize();
        if (!folder.startsWith(dir.resolve("surveys")) || !Files.isDirectory(folder)) {
            return null;
        }
        Map<String, byte[]> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(folder.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
        return files;
    }

    static List<JsonObject> list(JsonObject object, String key) {
        JsonArray array = object.getAsJsonArray(key);
        if (array == null) {
            return Collections.emptyList();
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    static List<String> strings(JsonObject object, String key) {
        JsonArray array = object.getAsJsonArray(key);
        if (array == null) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        for (JsonElement element : array) {
            result.add(element.getAsString());
        }
        return result;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long lng(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }

    /** A version such as "2.0" as a number; 0 when absent or not a number. */
    static float version(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0F : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0F;
        }
    }
}
