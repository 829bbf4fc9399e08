/*
 * Turns one look description into a TemplateResult holding a color pattern, an optional SKU GUID
 * and, unless Palette says to skip it, a look entry that points at that pattern. Callers go
 * through toTemplate, which forwards this instance to the private builder. The builder asserts
 * through ThreadChecks that it runs on a worker thread.
 */
package app.look;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Optional;
import app.thread.ThreadChecks;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.perfectlib.ymk.template.TemplateLook;
import com.renvivel.perfectlib.ymk.template.TemplateParser;
import com.renvivel.perfectlib.ymk.template.TemplatePattern;

import makeup.pattern.MakeupData;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;

@Gsonlizable
public class LookAttributes
{
    /**
     * These string values are not parsed here; each is passed through as text into the SKU list,
     * the pattern, the look entry or the style JSON built below.
     */
    public final String attr_sku_guid;
    public final String attr_guid;
    public final String attr_color_number;
    public final String attr_intensity;
    public final String attr_glow_intensity;
    public final String attr_coverage_intensity;
    public final String attr_skin_smooth_intensity;

    /**
     * Trimmed and handed to TemplateBundle.parseInnerText to form the pattern's content, so it
     * must not be null when toTemplate is called.
     */
    public final String inner_text;

    /**
     * Sets every field to the empty string; within this class it only backs EMPTY.
     */
    private LookAttributes()
    {
        this.attr_sku_guid = "";
        this.attr_guid = "";
        this.attr_color_number = "";
        this.attr_intensity = "";
        this.attr_glow_intensity = "";
        this.attr_coverage_intensity = "";
        this.attr_skin_smooth_intensity = "";

        this.inner_text = "";
    }

    /**
     * A shared instance with every field empty; passed through toTemplate, it adds no SKU GUID and
     * gives the pattern an empty look GUID.
     */
    public static final LookAttributes EMPTY = new LookAttributes();

    private static Optional<TemplateResult> buildLookTemplate(LookAttributes in, String pattern_category,
                                                                             MakeupData.SourceType pattern_source_type)
    {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(in);

        final TemplateResult out = new TemplateResult();

        // An empty SKU GUID is left out of skuGuids, though it is still passed into the look entry
        // below.
        if (!TextUtils.isEmpty(in.attr_sku_guid))
        {
            out.skuGuids.add(in.attr_sku_guid);
        }

        // A fresh GUID is made on each call, so building the same attributes twice gives two
        // patterns with different ids; the look links to this one through ptn.getId().
        final String ptn_id = TemplateBundle.generateGuid();
        // Only the glow, coverage and skin-smooth intensities come from the input; every other
        // argument to the style JSON is a fixed value.
        final String pattern_style_value_str =
            MakeupData.ColorValue.ColorAttributes.buildJsonObject("", "", String.valueOf(false),
                                                                  String.valueOf(-1), "", String.valueOf(-1), null,
                                                                  in.attr_glow_intensity,
                                                                  in.attr_coverage_intensity,
                                                                  in.attr_skin_smooth_intensity).toString();
        final TemplatePattern ptn = new TemplatePattern(ptn_id, pattern_category, TemplateBundle.parseInnerText(in.inner_text.trim()), String.valueOf(in.attr_intensity),
                                                        pattern_source_type.name(), pattern_style_value_str, in.attr_guid, "");
        out.colors.add(ptn);

        // add a look entry only when the guid is not yet known for this source type
        if (!Palette.shouldSkipPalette(in.attr_guid, pattern_source_type))
        {
            // The look's download flag is true only when the source type is DOWNLOAD, and the look
            // refers to the pattern just added by its id.
            TemplateLook look = new TemplateLook(in.attr_guid, ptn.getId(), 1, "", "", pattern_source_type.name(),
                                                 TemplateBundle.DEFAULT_VALUE,
                                                 pattern_source_type == MakeupData.SourceType.DOWNLOAD, in.attr_sku_guid,
                                                 pattern_category,
                                                 in.attr_color_number,
                                                 "");
            out.looks.add(look);
        }

        // Whether the result comes back present or absent is left to
        // TemplateParser.nonEmptyOrAbsent.
        return TemplateParser.nonEmptyOrAbsent(out);
    }

    public Optional<TemplateResult> toTemplate(String pattern_category, MakeupData.SourceType pattern_source_type)
    {
        return buildLookTemplate(this, pattern_category, pattern_source_type);
    }
}
