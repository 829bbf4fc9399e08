/*
 * Models a SKU tree answer: result is a list of entries, and each entry carries a SkuSetInfo
 * payload holding item guids and supported patterns with their color references. Gson builds each
 * level through its no-arg constructor, so a key absent from the JSON keeps the default set there.
 * Callers read the tree entry by entry through getEntries, or as just the payloads through
 * getPayloads. Every list getter returns a read-only view over the parsed list.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class SkuTreeResponse extends BaseResponse {
    private final List<SkuSetEntry> result = Collections.emptyList();

    public List<SkuSetEntry> getEntries() {
        return Collections.unmodifiableList(result);
    }

    public List<SkuSetInfo> getPayloads() {
        // Builds a fresh mutable list on each call, with one payload per entry in entry order. An
        // entry whose JSON had no payload adds null, because SkuSetEntry defaults payload to null.
        final List<SkuSetInfo> info = new ArrayList<>();
        for (final SkuSetEntry entry : result) {
            info.add(entry.payload);
        }

        return info;
    }

    @Gsonlizable
    public static final class SkuSetEntry {
        public final String guid;
        public final String type;
        public final SkuSetInfo payload;
        public final String expiredDate;
        public final long lastModified;

        // injected reflectively
        public SkuSetEntry() {
            guid = "";
            type = "";
            // Unlike the other fields, payload has no empty default, so code reading getPayloads
            // or entry.payload must allow for null.
            payload = null;
            expiredDate = "";
            lastModified = 0;
        }
    }

    @Gsonlizable
    public static final class SkuSetInfo {
        @SerializedName("skuset_id") public final String skuSetId;
        public final String type;
        public final String name;
        public final String thumbnail;
        @SerializedName("shopping_url") public final String shoppingUrl;
        public final String vendor;
        @SerializedName("customer_id") public final String customerId;
        @SerializedName("makeup_version") public final String makeupVersion;
        public final long lastModified;
        /**
         * Kept private so callers go through getItems, which wraps it read-only. supportedPatterns
         * below follows the same rule.
         */
        private final List<SkuItemInfo> items;
        @SerializedName("supported_patterns") private final List<PatternInfo> supportedPatterns;

        // injected reflectively
        SkuSetInfo() {
            skuSetId = "";
            type = "";
            name = "";
            thumbnail = "";
            shoppingUrl = "";
            vendor = "";
            customerId = "";
            makeupVersion = "";
            lastModified = 0;
            items = Collections.emptyList();
            supportedPatterns = Collections.emptyList();
        }

        /**
         * makeupVersion arrives as a string, and TemplateHelper converts it to a float on every
         * call. Nothing is cached, so the parsing cost repeats per call.
         */
        public float getMakeupVersionValue() {
            return TemplateHelper.parseFloatOrMinusOne(makeupVersion);
        }

        public List<SkuItemInfo> getItems() {
            return Collections.unmodifiableList(items);
        }

        /**
         * The makeup version of the set, as getMakeupVersionValue.
         */
        public float getVersion() {
            return getMakeupVersionValue();
        }

        public List<PatternInfo> getSupportedPatterns() {
            return Collections.unmodifiableList(supportedPatterns);
        }
    }

    @Gsonlizable
    public static final class PatternInfo {
        @SerializedName("pattern_guid") public final String patternGuid;
        public final String thumbnail;
        /**
         * Reuses the SkuSetSupportedPattern.ColorReference type directly. The list is private and
         * is read only through getColorReferences.
         */
        @SerializedName("color_references") private final List<SkuSetSupportedPattern.ColorReference> colorReferences;
        /**
         * ombreRange and ombreLineOffset stay as raw strings, and nothing in this class parses
         * them.
         */
        @SerializedName("ombre_range") public final String ombreRange;
        @SerializedName("ombre_line_offset") public final String ombreLineOffset;

        PatternInfo() {
            patternGuid = "";
            thumbnail = "";
            colorReferences = Collections.emptyList();
            ombreRange = "";
            ombreLineOffset = "";
        }

        public List<SkuSetSupportedPattern.ColorReference> getColorReferences() {
            return Collections.unmodifiableList(colorReferences);
        }
    }

    @Gsonlizable
    public static final class SkuItemInfo {
        /**
         * Pairs a SKU guid with an item guid, read from the sku_guid and item_guid keys. Both are
         * empty strings when absent.
         */
        @SerializedName("sku_guid") public final String skuGuid;
        @SerializedName("item_guid") public final String itemGuid;

        // injected reflectively
        SkuItemInfo() {
            skuGuid = "";
            itemGuid = "";
        }
    }
}
