/*
 * Stand-in for the content server's download host (the URLs that SKUs, looks, patterns, tags,
 * hair-care products and app settings point at). Every file is made from the content data when it
 * is asked for: PNGs are plain solid-colour placeholders generated here, and zips are assembled
 * from generated templates and images (SKU content and image zips, look zips) or from a survey
 * folder. Zips carry fixed entry times, so a file and its MD5 stay the same while the data does.
 *
 *   /download/sku/<product>/content.zip    makeup_template.xml, pattern masks and thumbnails,
 *                                          palette swatches
 *   /download/sku/<product>/images.zip     the product's room images (thumbnail.png, menu.png)
 *   /download/sku/<product>/thumbnail.png  /download/item/<item>/thumbnail.png
 *   /download/pattern/<pattern>/thumbnail.png, mask_<n>.png
 *   /download/look/<look>/look.zip, thumbnail.png, preview.png
 *   /download/skuset/<set>/thumbnail.png   /download/haircare/<product>/thumbnail.png
 *   /download/tag/<id>.png                 /download/survey/<name>.zip
 */
package stubs.content;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.content.ContentData.list;
import static stubs.content.ContentData.str;
import static stubs.content.ContentData.strings;

final class Downloads {

    static final String PREFIX = "/download/";
    private static final int THUMBNAIL_SIZE = 16;
    private static final int MASK_SIZE = 32;
    private static final int WHITE = 0xFFFFFF;
    private static final int GREY = 0x9E9E9E;
    private static final LocalDateTime ENTRY_TIME = LocalDateTime.of(2024, 6, 1, 0, 0);

    private final ContentData data;
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    Downloads(ContentData data) {
        this.data = data;
    }

    static String skuContentZip(String base, String product) {
        return base + PREFIX + "sku/" + product + "/content.zip";
    }

    static String skuImagesZip(String base, String product) {
        return base + PREFIX + "sku/" + product + "/images.zip";
    }

    static String skuThumbnail(String base, String product) {
        return base + PREFIX + "sku/" + product + "/thumbnail.png";
    }

    static String itemThumbnail(String base, String item) {
        return base + PREFIX + "item/" + item + "/thumbnail.png";
    }

    static String patternThumbnail(String base, String pattern) {
        return base + PREFIX + "pattern/" + pattern + "/thumbnail.png";
    }

    static String patternMask(String base, String pattern, int number) {
        return base + PREFIX + "pattern/" + pattern + "/mask_" + number + ".png";
    }

    static String lookZip(String base, String look) {
        return base + PREFIX + "look/" + look + "/look.zip";
    }

    static String lookImage(String base, String look, String name) {
        return base + PREFIX + "look/" + look + "/" + name + ".png";
    }

    static String skuSetThumbnail(String base, String skuSet) {
        return base + PREFIX + "skuset/" + skuSet + "/thumbnail.png";
    }

    static String hairCareThumbnail(String base, String product) {
        return base + PREFIX + "haircare/" + product + "/thumbnail.png";
    }

    static String tagImage(String base, long tag) {
        return base + PREFIX + "tag/" + tag + ".png";
    }

    static String surveyZip(String base, String survey) {
        return base + PREFIX + "survey/" + survey + ".zip";
    }

    /**
     * The file at a download path (the part after /download/), or null when the path names
     * nothing in the content data.
     */
    ContentServer.Answer answer(String path) throws IOException {
        String[] part = path.split("/");
        if (part.length == 2 && part[0].equals("tag") && part[1].matches("[0-9]+\\.png") && hasTag(part[1])) {
            return png(solid(THUMBNAIL_SIZE, GREY));
        }
        if (part.length == 2 && part[0].equals("survey") && part[1].endsWith(".zip")) {
            byte[] zip = surveyZip(part[1].substring(0, part[1].length() - 4));
            return zip == null ? null : ContentServer.Answer.bytes(200, "application/zip", zip);
        }
        if (part.length != 3) {
            return null;
        }
        String guid = part[1];
        String name = part[2];
        switch (part[0]) {
            case "sku":
                if (!data.products.containsKey(guid)) {
                    return null;
                }
                if (name.equals("content.zip")) {
                    return ContentServer.Answer.bytes(200, "application/zip", skuContentZip(guid));
                } else if (name.equals("images.zip")) {
                    return ContentServer.Answer.bytes(200, "application/zip", skuImagesZip(guid));
                } else if (name.equals("thumbnail.png")) {
                    return png(solid(THUMBNAIL_SIZE, productColor(data.products.get(guid))));
                }
                return null;
            case "item":
                return data.items.containsKey(guid) && name.equals("thumbnail.png")
                        ? png(solid(THUMBNAIL_SIZE, itemColor(data.items.get(guid)))) : null;
            case "pattern":
                return data.patterns.containsKey(guid) ? patternFile(data.patterns.get(guid), name) : null;
            case "look":
                if (!data.looks.containsKey(guid)) {
                    return null;
                }
                if (name.equals("look.zip")) {
                    // A look whose data says "zip": false is listed but its zip is not found (404).
                    JsonObject look = data.looks.get(guid);
                    if (look.has("zip") && !look.get("zip").getAsBoolean()) {
                        return null;
                    }
                    return ContentServer.Answer.bytes(200, "application/zip", lookZip(guid));
                } else if (name.equals("thumbnail.png") || name.equals("preview.png")) {
                    return png(solid(name.equals("preview.png") ? MASK_SIZE : THUMBNAIL_SIZE, lookColor(data.looks.get(guid))));
                }
                return null;
            case "skuset":
                return data.skuSets.containsKey(guid) && name.equals("thumbnail.png")
                        ? png(solid(THUMBNAIL_SIZE, skuSetColor(data.skuSets.get(guid)))) : null;
            case "haircare":
                return data.hairCare.containsKey(guid) && name.equals("thumbnail.png")
                        ? png(solid(THUMBNAIL_SIZE, color(str(data.hairCare.get(guid), "color"), GREY))) : null;
            default:
                return null;
        }
    }

    private static ContentServer.Answer png(byte[] png) {
        return ContentServer.Answer.bytes(200, "image/png", png);
    }

    private ContentServer.Answer patternFile(JsonObject pattern, String name) {
        if (name.equals("thumbnail.png")) {
            return png(solid(THUMBNAIL_SIZE, GREY));
        }
        List<JsonObject> masks = list(pattern, "masks");
        for (int n = 1; n <= masks.size(); n++) {
            if (name.equals("mask_" + n + ".png")) {
                // A mask whose data says "file": false is listed but its file is not found (404).
                JsonObject mask = masks.get(n - 1);
                if (mask.has("file") && !mask.get("file").getAsBoolean()) {
                    return null;
                }
                return png(solid(MASK_SIZE, WHITE));
            }
        }
        return null;
    }

    private boolean hasTag(String fileName) {
        long id = Long.parseLong(fileName.substring(0, fileName.length() - 4));
        for (String category : new String[]{"sku", "look"}) {
            for (JsonObject type : list(data.tags, category)) {
                for (JsonObject group : list(type, "tagGroups")) {
                    for (JsonObject tag : list(group, "tags")) {
                        if (tag.get("id").getAsLong() == id) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A SKU's content zip: its makeup_template.xml and every file the template names.
     */
    byte[] skuContentZip(String productGuid) {
        return zips.computeIfAbsent("sku-content/" + productGuid, key -> {
            JsonObject product = data.products.get(productGuid);
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(Templates.TEMPLATE_FILE, Templates.skuTemplateXml(data, product).getBytes(StandardCharsets.UTF_8));
            for (String patternGuid : strings(product, "patterns")) {
                JsonObject pattern = data.patterns.get(patternGuid);
                entries.put(Templates.patternFolder(patternGuid) + "thumbnail.png", solid(THUMBNAIL_SIZE, GREY));
                for (int n = 1; n <= list(pattern, "masks").size(); n++) {
                    entries.put(Templates.patternFolder(patternGuid) + "mask_" + n + ".png", solid(MASK_SIZE, WHITE));
                }
            }
            for (JsonObject item : list(product, "items")) {
                entries.put(Templates.paletteThumbnail(str(item, "guid")), solid(THUMBNAIL_SIZE, itemColor(item)));
            }
            return zip(entries);
        });
    }

    byte[] skuImagesZip(String productGuid) {
        return zips.computeIfAbsent("sku-images/" + productGuid, key -> {
            int color = productColor(data.products.get(productGuid));
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put("thumbnail.png", solid(THUMBNAIL_SIZE, color));
            entries.put("menu.png", solid(THUMBNAIL_SIZE, color));
            return zip(entries);
        });
    }

    byte[] lookZip(String lookGuid) {
        return zips.computeIfAbsent("look/" + lookGuid, key -> {
            JsonObject look = data.looks.get(lookGuid);
            Map<String, byte[]> entries = new LinkedHashMap<>();
            // A look whose data says "template": false comes without its template.
            if (!look.has("template") || look.get("template").getAsBoolean()) {
                entries.put(Templates.TEMPLATE_FILE, Templates.lookTemplateXml(data, look).getBytes(StandardCharsets.UTF_8));
            }
            for (JsonObject effect : list(look, "effects")) {
                if (!Templates.inTemplate(effect)) {
                    continue;
                }
                String patternGuid = str(effect, "pattern");
                entries.put(Templates.patternFolder(patternGuid) + "thumbnail.png", solid(THUMBNAIL_SIZE, GREY));
                for (int n = 1; n <= list(data.patterns.get(patternGuid), "masks").size(); n++) {
                    entries.put(Templates.patternFolder(patternGuid) + "mask_" + n + ".png", solid(MASK_SIZE, WHITE));
                }
                JsonObject item = data.items.get(str(effect, "item"));
                entries.put(Templates.paletteThumbnail(str(item, "guid")), solid(THUMBNAIL_SIZE, itemColor(item)));
            }
            entries.put("thumbnail.png", solid(THUMBNAIL_SIZE, lookColor(look)));
            entries.put("preview.png", solid(MASK_SIZE, lookColor(look)));
            return zip(entries);
        });
    }

    byte[] surveyZip(String survey) throws IOException {
        byte[] zip = zips.get("survey/" + survey);
        if (zip == null) {
            Map<String, byte[]> files = data.surveyFiles(survey);
            if (files == null) {
                return null;
            }
            zip = zip(files);
            zips.put("survey/" + survey, zip);
        }
        return zip;
    }

    private int productColor(JsonObject product) {
        List<JsonObject> items = list(product, "items");
        return items.isEmpty() ? GREY : itemColor(items.get(0));
    }

    private static int itemColor(JsonObject item) {
        List<String> colors = strings(item, "colors");
        return colors.isEmpty() ? GREY : color(colors.get(0), GREY);
    }

    private int lookColor(JsonObject look) {
        List<JsonObject> effects = list(look, "effects");
        JsonObject item = effects.isEmpty() ? null : data.items.get(str(effects.get(0), "item"));
        return item == null ? GREY : itemColor(item);
    }

    private int skuSetColor(JsonObject skuSet) {
        List<JsonObject> items = list(skuSet, "items");
        JsonObject item = items.isEmpty() ? null : data.items.get(str(items.get(0), "item"));
        return item == null ? GREY : itemColor(item);
    }

    static int color(String hex, int fallback) {
        try {
            return Integer.parseInt(hex.trim(), 16) & 0xFFFFFF;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * A square PNG of one colour: 8-bit RGB, no interlace, one IDAT chunk.
     */
    static byte[] solid(int size, int rgb) {
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(name);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                zipEntry.setTimeLocal(ENTRY_TIME);
                zip.putNextEntry(zipEntry);
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
