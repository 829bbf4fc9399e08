/*
 * Immutable value for one SkuSetSupportedPattern row: a set id, a pattern guid, and a
 * PatternMetadata object stored as JSON in the Metadata column. The builder fills fields directly
 * or decodes the metadata JSON, and toContentValues serializes it back for
 * SkuSetSupportedPatternDao. PatternMetadata and ColorReference keep their numbers as strings and
 * parse them only in their getters.
 */
package com.renvivel.perfectlib.ymk.database.ymk.skuset;

import android.content.ContentValues;

import app.download.BaseResponse;

import app.json.gson.GsonHolder;

import app.prefs.Ranges;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.TemplateHelper;

import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SkuSetSupportedPattern
{
    private final String skuSetId;
    private final String patternGuid;
    private final PatternMetadata metadata;

    public SkuSetSupportedPattern(SkuSetSupportedPatternBuilder builder)
    {
        this.skuSetId = builder.skuSetId;
        this.patternGuid = builder.patternGuid;
        this.metadata = builder.metadata;
    }

    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();
        values.put("SkuSetId", skuSetId);
        values.put("PatternGuid", patternGuid);
        values.put("Metadata", BaseResponse.GSON.toJson(metadata));
        return values;
    }

    public PatternMetadata getMetadata()
    {
        return metadata;
    }

    @Gsonlizable
    public static final class PatternMetadata
    {
        public String thumbnail = "";
        /**
         * Defaults to an immutable empty list, so adding to it without first assigning a new list
         * throws.
         */
        public List<ColorReference> colorReferences = Collections.emptyList();
        public String ombreRange = "";
        public String ombreLineOffset = "";

        /**
         * Parsed from text on every call, not cached. -1000 is what parseFloatOr receives as its
         * fallback, and clampUnit is applied to whatever value comes back.
         */
        public float getOmbreRange()
        {
            return Ranges.clampUnit(TemplateHelper.parseFloatOr(ombreRange, -1000.0F));
        }

        /**
         * Same steps as getOmbreRange, but clamped with clampSigned.
         */
        public float getOmbreLineOffset()
        {
            return Ranges.clampSigned(TemplateHelper.parseFloatOr(ombreLineOffset, -1000.0F));
        }
    }

    @Gsonlizable
    public static final class ColorReference
    {
        /**
         * SerializedName maps these fields to snake_case JSON keys, so renaming the Java fields
         * leaves the stored format unchanged.
         */
        @SerializedName("palette_guid")
        public final String paletteGuid;
        @SerializedName("palette_color_index")
        public final String paletteColorIndex;
        @SerializedName("color_intensity")
        public final String colorIntensity;
        @SerializedName("shine_intensity")
        public final String shineIntensity;

        /**
         * The package-private no-arg constructor gives each field an empty string. Because the
         * fields are final, only this constructor or reflective decoding can set them.
         */
        ColorReference()
        {
            paletteGuid = "";
            paletteColorIndex = "";
            colorIntensity = "";
            shineIntensity = "";
        }

        public String getPaletteGuid()
        {
            return paletteGuid;
        }

        /**
         * Each int getter parses its string on demand, passing -1 as the parseIntOr fallback.
         */
        public int getPaletteColorIndex()
        {
            return TemplateHelper.parseIntOr(paletteColorIndex, -1);
        }

        public int getColorIntensity()
        {
            return TemplateHelper.parseIntOr(colorIntensity, -1);
        }

        public int getShineIntensity()
        {
            return TemplateHelper.parseIntOr(shineIntensity, -1);
        }
    }

    public static class SkuSetSupportedPatternBuilder
    {
        private final String skuSetId;
        private String patternGuid;
        private PatternMetadata metadata;

        public SkuSetSupportedPatternBuilder(String skuSetId)
        {
            this.skuSetId = skuSetId;
        }

        public SkuSetSupportedPatternBuilder setMetadata(PatternMetadata metadata)
        {
            this.metadata = metadata;
            return this;
        }

        public SkuSetSupportedPatternBuilder setPatternGuid(String patternGuid)
        {
            this.patternGuid = patternGuid;
            return this;
        }

        public SkuSetSupportedPattern build()
        {
            return new SkuSetSupportedPattern(this);
        }

        /**
         * Overwrites any metadata passed to setMetadata earlier.
         */
        public SkuSetSupportedPatternBuilder parseMetadata(String json)
        {
            metadata = GsonHolder.gson.fromJson(json, PatternMetadata.class);
            return this;
        }
    }
}
