/*
 * Stand-in for the content server's rendering of its catalogue in the forms the SDK reads: the
 * Sku record of getSkuByGuids (database/ymk/sku/Sku), a palette and a pattern as the ID system and
 * item content carry them (app/look/Palette, app/look/LookTemplate: XML turned into JSON, attr_ for
 * attributes and inner_text for text), the SKU set payload (SkuTreeResponse.SkuSetInfo), the look
 * record of getMakeupItemByGuids, and makeup_template.xml for SKU and look zips (the format that
 * template/PairOrder parses: <makeup> with one section per category, and <preset>s).
 */
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.content.ContentData.list;
import static stubs.content.ContentData.lng;
import static stubs.content.ContentData.str;
import static stubs.content.ContentData.strings;

final class Templates {

    static final String TEMPLATE_FILE = "makeup_template.xml";
    private static final String SUPPORTED_MODE = "All";

    private Templates() {
    }

    static String patternFolder(String pattern) {
        return "patterns/" + pattern + "/";
    }

    static String paletteThumbnail(String item) {
        return "palettes/" + item + ".png";
    }

    /**
     * A product as the Sku record; statusCode 0, or 2 when the request's makeup version is below
     * the product's.
     */
    static JsonObject sku(ContentData data, Downloads downloads, JsonObject product, String base, int statusCode) {
        String guid = str(product, "guid");
        JsonObject sku = new JsonObject();
        sku.addProperty("skuGUID", guid);
        sku.addProperty("skuId", lng(product, "skuId"));
        sku.addProperty("skuName", str(product, "name"));
        sku.addProperty("skuLongName", str(product, "longName"));
        sku.addProperty("type", str(product, "type"));
        sku.addProperty("subType", str(product, "subType"));
        sku.addProperty("vendor", str(product, "vendor"));
        sku.addProperty("sourceVendor", str(product, "vendor"));
        sku.addProperty("productId", str(product, "productId"));
        sku.addProperty("customerId", 1L);
        sku.addProperty("lastModified", lng(product, "lastModified"));
        sku.addProperty("default", false);
        sku.addProperty("hide", false);
        sku.addProperty("statusCode", statusCode);
        sku.addProperty("content_zip", Downloads.skuContentZip(base, guid));
        sku.addProperty("content_zip_md5", Downloads.md5(downloads.skuContentZip(guid)));
        sku.addProperty("sku_images_room_zip", Downloads.skuImagesZip(base, guid));
        sku.addProperty("sku_images_room_zip_md5", Downloads.md5(downloads.skuImagesZip(guid)));
        sku.addProperty("sku_images_dfp_zip", "");
        sku.addProperty("sku_images_dfp_zip_md5", "");

        JsonObject skuTemplate = new JsonObject();
        skuTemplate.addProperty("attr_guid", guid);
        skuTemplate.add("image", array(node(guid, "sku_thumbnail", "attr_path", Downloads.skuThumbnail(base, guid))));
        skuTemplate.add("text", array(node(guid, "sku_name", "attr_value", str(product, "name")),
                node(guid, "sku_long_name", "attr_value", str(product, "longName"))));
        JsonObject skuList = new JsonObject();
        skuList.add("sku", array(skuTemplate));
        JsonObject room = new JsonObject();
        room.addProperty("attr_version", str(product, "makeupVersion"));
        room.add("skus", array(skuList));
        JsonObject extra = new JsonObject();
        extra.addProperty("editMode", true);
        extra.addProperty("liveMode", true);
        JsonObject info = new JsonObject();
        info.add("room", room);
        info.add("extraskuinfo", extra);
        sku.add("info", info);

        JsonArray items = new JsonArray();
        for (JsonObject item : list(product, "items")) {
            items.add(skuItem(product, item, base));
        }
        sku.add("items", items);
        sku.add("subItems", new JsonArray());
        return sku;
    }

    private static JsonObject skuItem(JsonObject product, JsonObject item, String base) {
        String guid = str(item, "guid");
        JsonObject content = new JsonObject();
        content.add("image", array(node(guid, "item_thumbnail", "attr_path", Downloads.itemThumbnail(base, guid))));
        content.add("text", array(node(guid, "item_name", "attr_value", str(item, "name")),
                node(guid, "item_long_name", "attr_value", str(product, "name") + " " + str(item, "name"))));
        JsonObject displayColor = new JsonObject();
        displayColor.addProperty("attr_item_guid", guid);
        displayColor.addProperty("attr_color_list", String.join(",", strings(item, "colors")));
        content.add("display_color", array(displayColor));
        content.add("palette", array(palette(product, item, base)));
        JsonObject info = new JsonObject();
        info.add("itemContent", content);

        JsonObject result = new JsonObject();
        result.addProperty("itemGUID", guid);
        result.addProperty("shadeId", str(item, "shadeId"));
        result.addProperty("itemThumbnailURL", Downloads.itemThumbnail(base, guid));
        result.addProperty("itemDescription", str(product, "longName") + ", " + str(item, "name"));
        result.addProperty("shoppingURL", "");
        result.addProperty("freeSampleURL", "");
        result.addProperty("moreInfoURL", "");
        result.addProperty("hot", false);
        result.add("info", info);
        return result;
    }

    /**
     * An item as its palette: the item's colours, each at the item's intensity, on each of the
     * product's patterns.
     */
    static JsonObject palette(JsonObject product, JsonObject item, String base) {
        List<String> colors = strings(item, "colors");
        String intensities = intensities(item, colors.size());
        JsonObject palette = new JsonObject();
        palette.addProperty("attr_guid", str(item, "guid"));
        palette.addProperty("attr_sku_guid", str(product, "guid"));
        palette.addProperty("attr_thumbnail", Downloads.itemThumbnail(base, str(item, "guid")));
        palette.addProperty("attr_color_number", String.valueOf(colors.size()));
        palette.addProperty("attr_color_intensities", intensities);
        palette.addProperty("attr_subtype", str(product, "subType"));
        palette.add("name", array(name(str(item, "name"))));
        JsonObject colorList = new JsonObject();
        colorList.add("color", jsonStrings(colors));
        palette.add("colors", array(colorList));
        if (SUB_PALETTE_TYPES.contains(str(product, "type"))) {
            // These features split a palette into sub-palettes by the colours each pattern takes:
            // the palette names its patterns as supported patterns, each with its colour index
            // (the n-th pattern takes colour n, modulo the colour count).
            JsonArray supported = new JsonArray();
            List<String> patterns = strings(product, "patterns");
            for (int n = 0; n < patterns.size(); n++) {
                JsonObject reference = new JsonObject();
                reference.addProperty("attr_palette_color_index", String.valueOf(n % colors.size()));
                reference.addProperty("attr_color_intensity", str(item, "intensity"));
                JsonObject references = new JsonObject();
                references.add("color_reference", array(reference));
                JsonObject pattern = new JsonObject();
                pattern.addProperty("attr_pattern_guid", patterns.get(n));
                pattern.add("color_references", array(references));
                supported.add(pattern);
            }
            JsonObject supportedList = new JsonObject();
            supportedList.add("pattern", supported);
            palette.add("supported_patterns", array(supportedList));
            return palette;
        }
        JsonArray patternGuids = new JsonArray();
        for (String pattern : strings(product, "patterns")) {
            JsonObject patternGuid = new JsonObject();
            patternGuid.addProperty("attr_color_intensities", intensities);
            patternGuid.addProperty("inner_text", pattern);
            patternGuids.add(patternGuid);
        }
        JsonObject patternList = new JsonObject();
        patternList.add("pattern_guid", patternGuids);
        palette.add("patterns", array(patternList));
        return palette;
    }

    /** The SKU types whose palettes are split into sub-palettes (SubItemInfo.isDbBacked). */
    private static final java.util.Set<String> SUB_PALETTE_TYPES = new java.util.HashSet<>(
            java.util.Arrays.asList("EYE_SHADOW", "LIP_LINER", "FACE_CONTOUR_PATTERN"));

    /**
     * A pattern as the ID system serves it: its thumbnail and masks as download URLs, its type and
     * lipstick finish when it has them, and its palettes (palettesOf).
     */
    static JsonObject pattern(ContentData data, JsonObject pattern, String base) {
        String guid = str(pattern, "guid");
        JsonObject result = new JsonObject();
        result.addProperty("attr_guid", guid);
        result.addProperty("attr_thumbnail", Downloads.patternThumbnail(base, guid));
        result.addProperty("attr_supported_mode", SUPPORTED_MODE);
        result.addProperty("attr_type", str(pattern, "type"));
        result.add("name", array(name(str(pattern, "name"))));
        JsonArray masks = new JsonArray();
        List<JsonObject> maskList = list(pattern, "masks");
        for (int n = 1; n <= maskList.size(); n++) {
            JsonObject mask = new JsonObject();
            mask.addProperty("attr_src", Downloads.patternMask(base, guid, n));
            mask.addProperty("attr_position", str(maskList.get(n - 1), "position"));
            masks.add(mask);
        }
        JsonObject group = new JsonObject();
        group.add("mask", masks);
        result.add("pattern_mask", array(group));
        if (!str(pattern, "lipstickProfile").isEmpty()) {
            JsonObject profile = new JsonObject();
            profile.addProperty("attr_type", str(pattern, "lipstickProfile"));
            result.add("lipstick_profile", array(profile));
        }
        JsonArray paletteGuids = new JsonArray();
        for (JsonObject item : palettesOf(data, guid)) {
            JsonObject paletteGuid = new JsonObject();
            paletteGuid.addProperty("attr_color_intensities", intensities(item, strings(item, "colors").size()));
            paletteGuid.addProperty("inner_text", str(item, "guid"));
            paletteGuids.add(paletteGuid);
        }
        JsonObject paletteList = new JsonObject();
        paletteList.add("palette_guid", paletteGuids);
        result.add("palettes", array(paletteList));
        return result;
    }

    /**
     * The palettes a pattern lists: the items of every product that names the pattern, but for the
     * sub-palette types, whose palettes name it as a supported pattern with the colour index (a
     * pattern's palette list has no place for one). A stored pattern's palette links are replaced
     * by these whenever the pattern is stored again.
     */
    private static List<JsonObject> palettesOf(ContentData data, String patternGuid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject product : data.products.values()) {
            if (strings(product, "patterns").contains(patternGuid) && !SUB_PALETTE_TYPES.contains(str(product, "type"))) {
                items.addAll(list(product, "items"));
            }
        }
        return items;
    }

    static JsonObject skuSet(ContentData data, JsonObject skuSet, String base) {
        String guid = str(skuSet, "guid");
        JsonObject info = new JsonObject();
        info.addProperty("skuset_id", guid);
        info.addProperty("type", str(skuSet, "type"));
        info.addProperty("name", str(skuSet, "name"));
        info.addProperty("thumbnail", Downloads.skuSetThumbnail(base, guid));
        info.addProperty("shopping_url", "");
        info.addProperty("vendor", str(skuSet, "vendor"));
        info.addProperty("customer_id", str(skuSet, "customerId"));
        info.addProperty("makeup_version", str(skuSet, "makeupVersion"));
        info.addProperty("lastModified", lng(skuSet, "lastModified"));
        JsonArray items = new JsonArray();
        for (JsonObject entry : list(skuSet, "items")) {
            JsonObject item = new JsonObject();
            item.addProperty("sku_guid", str(entry, "sku"));
            item.addProperty("item_guid", str(entry, "item"));
            items.add(item);
        }
        info.add("items", items);
        JsonArray patterns = new JsonArray();
        for (JsonObject entry : list(skuSet, "supportedPatterns")) {
            JsonObject pattern = new JsonObject();
            pattern.addProperty("pattern_guid", str(entry, "pattern"));
            pattern.addProperty("thumbnail", Downloads.patternThumbnail(base, str(entry, "pattern")));
            JsonArray references = new JsonArray();
            for (JsonObject reference : list(entry, "colorReferences")) {
                JsonObject colorReference = new JsonObject();
                colorReference.addProperty("palette_guid", str(reference, "palette"));
                colorReference.addProperty("palette_color_index", str(reference, "index"));
                colorReference.addProperty("color_intensity", str(reference, "intensity"));
                colorReference.addProperty("shine_intensity", str(reference, "shine"));
                references.add(colorReference);
            }
            pattern.add("color_references", references);
            pattern.addProperty("ombre_range", "");
            pattern.addProperty("ombre_line_offset", "");
            patterns.add(pattern);
        }
        info.add("supported_patterns", patterns);
        return info;
    }

    /**
     * A look as the record that getMakeupItemByGuids lists: names, images, its zip with checksum
     * and size, and the products and items its effects use.
     */
    static JsonObject look(ContentData data, Downloads downloads, JsonObject look, String base, int statusCode) {
        String guid = str(look, "guid");
        byte[] zip = downloads.lookZip(guid);
        JsonObject record = new JsonObject();
        record.addProperty("guid", guid);
        record.addProperty("type", "Look");
        record.addProperty("name", str(look, "name"));
        record.addProperty("description", str(look, "description"));
        record.addProperty("thumbnailUrl", Downloads.lookImage(base, guid, "thumbnail"));
        record.addProperty("previewImageUrl", Downloads.lookImage(base, guid, "preview"));
        record.addProperty("downloadUrl", Downloads.lookZip(base, guid));
        record.addProperty("downloadChecksum", Downloads.md5(zip));
        record.addProperty("downloadFileSize", zip.length);
        record.addProperty("lastModified", lng(look, "lastModified"));
        record.addProperty("makeupVersion", str(look, "makeupVersion"));
        record.addProperty("statusCode", statusCode);
        JsonArray skuGuids = new JsonArray();
        JsonArray itemGuids = new JsonArray();
        for (JsonObject effect : list(look, "effects")) {
            JsonObject product = data.productOfItem.get(str(effect, "item"));
            if (product != null && !skuGuids.contains(new JsonPrimitive(str(product, "guid")))) {
                skuGuids.add(str(product, "guid"));
            }
            itemGuids.add(str(effect, "item"));
        }
        record.add("skuGuids", skuGuids);
        record.add("itemGuids", itemGuids);
        record.add("referenceElements", new JsonArray());
        record.add("components", new JsonArray());
        return record;
    }

    /**
     * makeup_template.xml of a SKU's content zip: the product's category section with its
     * patterns (masks and thumbnail in the zip) and one palette per item.
     */
    static String skuTemplateXml(ContentData data, JsonObject product) {
        String category = data.category(str(product, "type"));
        String productGuid = str(product, "guid");
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<makeup version=\"").append(attr(str(product, "makeupVersion"))).append("\">\n");
        xml.append("  <").append(category).append(">\n");
        xml.append("    <patterns>\n");
        for (String patternGuid : strings(product, "patterns")) {
            patternXml(xml, data, data.patterns.get(patternGuid), productGuid);
        }
        xml.append("    </patterns>\n");
        xml.append("    <palettes>\n");
        for (JsonObject item : list(product, "items")) {
            List<String> colors = strings(item, "colors");
            String intensities = intensities(item, colors.size());
            xml.append("      <palette guid=\"").append(attr(str(item, "guid")))
                    .append("\" sku_guid=\"").append(attr(productGuid))
                    .append("\" thumbnail=\"").append(paletteThumbnail(str(item, "guid")))
                    .append("\" color_number=\"").append(colors.size())
                    .append("\" color_intensities=\"").append(intensities)
                    .append("\" subtype=\"").append(attr(str(product, "subType"))).append("\">\n");
            xml.append("        ").append(nameXml("name", str(item, "name"))).append('\n');
            xml.append("        <colors>");
            for (String color : colors) {
                xml.append("<color>").append(text(color)).append("</color>");
            }
            xml.append("</colors>\n");
            xml.append("        <patterns>");
            for (String patternGuid : strings(product, "patterns")) {
                xml.append("<pattern_guid color_intensities=\"").append(intensities).append("\">")
                        .append(text(patternGuid)).append("</pattern_guid>");
            }
            xml.append("</patterns>\n");
            xml.append("      </palette>\n");
        }
        xml.append("    </palettes>\n");
        xml.append("  </").append(category).append(">\n");
        xml.append("</makeup>\n");
        return xml.toString();
    }

    /**
     * A <pattern> section: its masks (files in the zip), its type, wig coloring mode and lipstick
     * finish when it has them, and the palettes it lists (palettesOf, as the ID system serves the
     * pattern).
     */
    private static void patternXml(StringBuilder xml, ContentData data, JsonObject pattern, String productGuid) {
        String patternGuid = str(pattern, "guid");
        xml.append("      <pattern guid=\"").append(attr(patternGuid))
                .append("\" thumbnail=\"").append(patternFolder(patternGuid)).append("thumbnail.png")
                .append("\" type=\"").append(attr(str(pattern, "type")))
                .append("\" wig_coloring_mode=\"").append(attr(str(pattern, "wigColoringMode")))
                .append("\" sku_guid=\"").append(attr(productGuid)).append("\">\n");
        xml.append("        ").append(nameXml("name", str(pattern, "name"))).append('\n');
        if (!str(pattern, "lipstickProfile").isEmpty()) {
            xml.append("        <lipstick_profile type=\"").append(attr(str(pattern, "lipstickProfile"))).append("\"/>\n");
        }
        xml.append("        <pattern_mask>\n");
        List<JsonObject> masks = list(pattern, "masks");
        for (int n = 1; n <= masks.size(); n++) {
            xml.append("          <mask src=\"").append(patternFolder(patternGuid)).append("mask_").append(n)
                    .append(".png\" position=\"").append(attr(str(masks.get(n - 1), "position"))).append("\"/>\n");
        }
        xml.append("        </pattern_mask>\n");
        xml.append("        <palettes>");
        for (JsonObject item : palettesOf(data, patternGuid)) {
            xml.append("<palette_guid color_intensities=\"").append(intensities(item, strings(item, "colors").size()))
                    .append("\">").append(text(str(item, "guid"))).append("</palette_guid>");
        }
        xml.append("</palettes>\n");
        xml.append("      </pattern>\n");
    }

    private static void paletteXml(StringBuilder xml, JsonObject product, JsonObject item, List<String> patternGuids) {
        List<String> colors = strings(item, "colors");
        String intensities = intensities(item, colors.size());
        xml.append("      <palette guid=\"").append(attr(str(item, "guid")))
                .append("\" sku_guid=\"").append(attr(str(product, "guid")))
                .append("\" thumbnail=\"").append(paletteThumbnail(str(item, "guid")))
                .append("\" color_number=\"").append(colors.size())
                .append("\" color_intensities=\"").append(intensities)
                .append("\" subtype=\"").append(attr(str(product, "subType"))).append("\">\n");
        xml.append("        ").append(nameXml("name", str(item, "name"))).append('\n');
        xml.append("        <colors>");
        for (String color : colors) {
            xml.append("<color>").append(text(color)).append("</color>");
        }
        xml.append("</colors>\n");
        xml.append("        <patterns>");
        for (String patternGuid : patternGuids) {
            xml.append("<pattern_guid color_intensities=\"").append(intensities).append("\">")
                    .append(text(patternGuid)).append("</pattern_guid>");
        }
        xml.append("</patterns>\n");
        xml.append("      </palette>\n");
    }

    /**
     * makeup_template.xml of a look's zip: the category sections of the look's own patterns and
     * palettes (each effect's pattern with its masks, and its item as a palette, as the SKU
     * template has them, so the look applies without its SKUs), then one preset whose effects name
     * the pattern, the palette (the item) and the item's colours at the effect's intensity.
     */
    static String lookTemplateXml(ContentData data, JsonObject look) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<makeup version=\"").append(attr(str(look, "makeupVersion"))).append("\">\n");
        Map<String, List<JsonObject>> effectsByCategory = new LinkedHashMap<>();
        for (JsonObject effect : list(look, "effects")) {
            if (!inTemplate(effect)) {
                // Left out of the sections: the preset names a pattern and palette the template lacks.
                continue;
            }
            JsonObject product = data.productOfItem.get(str(effect, "item"));
            effectsByCategory.computeIfAbsent(data.category(str(product, "type")), category -> new ArrayList<>()).add(effect);
        }
        for (Map.Entry<String, List<JsonObject>> section : effectsByCategory.entrySet()) {
            xml.append("  <").append(section.getKey()).append(">\n");
            xml.append("    <patterns>\n");
            Set<String> patternsDone = new HashSet<>();
            for (JsonObject effect : section.getValue()) {
                String patternGuid = str(effect, "pattern");
                if (patternsDone.add(patternGuid)) {
                    JsonObject product = data.productOfItem.get(str(effect, "item"));
                    patternXml(xml, data, data.patterns.get(patternGuid), str(product, "guid"));
                }
            }
            xml.append("    </patterns>\n");
            xml.append("    <palettes>\n");
            for (JsonObject effect : section.getValue()) {
                JsonObject product = data.productOfItem.get(str(effect, "item"));
                paletteXml(xml, product, data.items.get(str(effect, "item")), Collections.singletonList(str(effect, "pattern")));
            }
            xml.append("    </palettes>\n");
            xml.append("  </").append(section.getKey()).append(">\n");
        }
        xml.append("  <preset guid=\"").append(attr(str(look, "guid")))
                .append("\" thumbnail=\"thumbnail.png\" preview_image=\"preview.png\" supported_mode=\"")
                .append(SUPPORTED_MODE).append("\" look_type=\"\">\n");
        xml.append("    ").append(nameXml("name", str(look, "name"))).append('\n');
        xml.append("    ").append(nameXml("description", str(look, "description"))).append('\n');
        for (JsonObject effect : list(look, "effects")) {
            JsonObject item = data.items.get(str(effect, "item"));
            JsonObject product = data.productOfItem.get(str(effect, "item"));
            String intensity = str(effect, "intensity");
            xml.append("    <effect>\n");
            xml.append("      <effect_type>").append(text(data.category(str(product, "type")))).append("</effect_type>\n");
            xml.append("      <pattern_guid>").append(text(str(effect, "pattern"))).append("</pattern_guid>\n");
            xml.append("      <palette_guid>").append(text(str(item, "guid"))).append("</palette_guid>\n");
            for (String color : strings(item, "colors")) {
                xml.append("      <color>").append(text(color)).append("</color>\n");
                xml.append("      <color_intensity>").append(text(intensity)).append("</color_intensity>\n");
            }
            xml.append("      <global_intensity>").append(text(intensity)).append("</global_intensity>\n");
            xml.append("      <intensity>").append(text(intensity)).append("</intensity>\n");
            xml.append("    </effect>\n");
        }
        xml.append("  </preset>\n");
        xml.append("</makeup>\n");
        return xml.toString();
    }

    /** False for a look effect marked "inTemplate": false, whose pattern and palette the look's zip lacks. */
    static boolean inTemplate(JsonObject effect) {
        return !effect.has("inTemplate") || effect.get("inTemplate").getAsBoolean();
    }

    /** The item's intensity once per colour, comma separated: "60,60" for two colours. */
    private static String intensities(JsonObject item, int count) {
        StringBuilder result = new StringBuilder();
        for (int n = 0; n < count; n++) {
            result.append(n == 0 ? "" : ",").append(str(item, "intensity"));
        }
        return result.toString();
    }

    private static JsonObject node(String itemGuid, String name, String valueKey, String value) {
        JsonObject node = new JsonObject();
        node.addProperty("attr_item_guid", itemGuid);
        node.addProperty("attr_name", name);
        node.addProperty(valueKey, value);
        return node;
    }

    /** A name in every language the content has: English, which is also the default. */
    private static JsonObject name(String text) {
        JsonObject name = new JsonObject();
        name.add("enu", array(new JsonPrimitive(text)));
        name.add("def", array(new JsonPrimitive(text)));
        return name;
    }

    private static String nameXml(String element, String text) {
        return "<" + element + "><enu>" + text(text) + "</enu><def>" + text(text) + "</def></" + element + ">";
    }

    private static JsonArray array(com.google.gson.JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (com.google.gson.JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    private static JsonArray jsonStrings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static String text(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String attr(String value) {
        return text(value).replace("\"", "&quot;");
    }
}
