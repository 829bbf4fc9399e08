/*
 * Describes the sub-items of a makeup SKU as immutable values made through a builder. getSubItems
 * is the entry point: it returns an empty list for an empty GUID or for five feature types, reads
 * palette color indexes for lip liner, face contour and eye shadow, and otherwise turns each
 * stored pattern ID into a SubItemInfo via fromPattern. The builder replaces null strings with
 * empty ones, so the string getters never return null.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import app.prefs.Logger;
import app.prefs.CollectionUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import app.core.DatabaseAccess;
import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;
import makeup.pattern.MakeupData;
import makeup.pattern.BeautyFeature;

final class SubItemInfo {
    private final String patternId;
    private final String category;
    private final String subGuid;
    private final List<Integer> indices;
    private final String label;
    private final List<SubItemInfo> subItems;

    /**
     * Uses the pattern's image value as subGuid and its color style name as label, and indices
     * keep their empty default.
     */
    static SubItemInfo fromPattern(MakeupData.Pattern2 pattern2) {
        return new SubItemInfoBuilder().withPatternId(pattern2.getPatternId()).withSubGuid(pattern2.getImage().getValue()).withLabel(pattern2.getColorStyleName()).build();
    }

    /**
     * Returns the color's ARGB int, boxed to Integer.
     */
    static Integer fromColor(MakeupData.ColorValue color) {
        return color.getArgb();
    }

    /**
     * Delegates to getSubItems with the SKU's effect type and GUID, so the same thread check and
     * empty-GUID rule apply.
     */
    static List<SubItemInfo> fromSkuInfo(SkuInfo skuInfo) {
        return getSubItems(skuInfo.effectType, skuInfo.guid);
    }

    /**
     * Each palette string yields one SubItemInfo. Its pattern ID combines the SKU GUID with that
     * string, and its indices hold the look entries picked by the integers parsed from the string.
     */
    private static List<SubItemInfo> loadSubItems(String skuGuid) {
        SQLiteDatabase database = DatabaseAccess.getReadableDatabase2();
        // copyOf snapshots the lazy Lists.transform view so that positional reads don't rerun the
        // transformation. It throws if any transformed entry is null.
        ImmutableList lookEntries = ImmutableList.copyOf(Lists.transform(PanelDataCenter.getLookEntries(TemplateBundle.loadTemplate(skuGuid)), ResultTransformer.getInstance()));

        List<SubItemInfo> subItemInfos = new LinkedList<>();

        for (String subGuid : PatternPaletteInfoDao.getPaletteColorIndexes(database, skuGuid, false)) {
            SubItemInfoBuilder subItemInfoBuilder = new SubItemInfoBuilder().withPatternId(ApplyEffectUtility.buildGuidWithIntensities(skuGuid, subGuid)).withIndices(selectByIndices(lookEntries, PatternPaletteInfo.splitToIntList(subGuid)));
            SubItemInfo subItemInfo = subItemInfoBuilder.build();
            subItemInfos.add(subItemInfo);
        }

        return subItemInfos;
    }

    /**
     * Returns source itself, not a copy, when indices are null or empty. Otherwise it builds a new
     * list in index order, so source [a, b, c] with indices [2, 0, 2] gives [c, a, c], and an
     * index outside source makes source.get throw.
     */
    static <T> List<T> selectByIndices(List<T> source, Collection<Integer> indices) {
        if (CollectionUtils.isNullOrEmpty(indices)) {
            return source;
        }

        List<T> dest = new LinkedList<>();

        for (int index : indices) {
            dest.add(source.get(index));
        }

        return dest;
    }

    private static List<SubItemInfo> getSubItems(BeautyFeature beautyMode, String skuGuid) {
        PerfectLib.checkWorkerThread();
        // A null or empty GUID returns an empty list before the feature type is examined.
        if (TextUtils.isEmpty(skuGuid)) {
            return Collections.emptyList();
        } else {
            switch (beautyMode) {
                case EYE_WEAR:
                case EYE_CONTACT:
                case HAIR_DYE:
                case SKIN_TONER:
                case HAIR_BAND:
                    return Collections.emptyList();
                default:
                    List<SubItemInfo> result = new LinkedList<>();

                    if (isDbBacked(beautyMode)) {
                        result = loadSubItems(skuGuid);
                    } else {
                        if (FeatureUtils.isAccessory(beautyMode)) {
                            // Accessory features that are not database-backed stop here with an
                            // exception instead of returning a list.
                            throw new UnsupportedOperationException("Pattern major isn't supported.");
                        }

                        List<String> patternIds = !TextUtils.isEmpty(skuGuid) ? PatternPaletteInfoDao.getPatternIds(DatabaseAccess.getReadableDatabase2(), skuGuid, "", false) : Collections.<String>emptyList();

                        for (String patternId : patternIds) {
                            MakeupData.Pattern2 p = TemplateBundle.getPattern(patternId);
                            // A null pattern and the shared EMPTY pattern are both treated as
                            // missing: each is logged and skipped.
                            if (p != null && p != MakeupData.Pattern2.EMPTY) {
                                // For the ordinals listed in shouldSkipSubItem, patterns whose
                                // dimension is not 3D are left out.
                                if (shouldSkipSubItem(beautyMode, p.getDimension())) {
                                    continue;
                                }

                                SubItemInfo subItemInfo = fromPattern(p);

                                result.add(subItemInfo);
                            } else {
                                Logger.warn("SubItemInfo", "[getSubItems] can not get pattern, ID=" + patternId);
                            }
                        }
                    }

                    // An empty result is only logged, and the caller still gets an empty immutable
                    // list.
                    if (result.isEmpty()) {
                        Logger.warn("SubItemInfo", "[getSubItems] beautyMode=" + beautyMode + " skuItem guid=" + skuGuid + " subItem size=" + result.size() + ", is it correct?");
                    }

                    return ImmutableList.copyOf(result);
            }
        }
    }

    /**
     * True only for LIP_LINER, FACE_CONTOUR and EYE_SHADOW, the features whose sub-items come from
     * palette rows in loadSubItems.
     */
    static boolean isDbBacked(BeautyFeature beautyMode) {
        switch (beautyMode) {
            case LIP_LINER:
            case FACE_CONTOUR:
            case EYE_SHADOW:
                return true;
            default:
                return false;
        }
    }

    static boolean shouldSkipSubItem(BeautyFeature beautyMode, MakeupData.DimensionType dimensionType) {
        // Cases are BeautyFeature ordinals.
        int ordinal = beautyMode.ordinal();
        // Returns true, meaning skip, for ordinals 26, 27, 7, 17, 9, 31, 28 and 29 when the
        // dimension is not 3D, and false for every other ordinal. These numbers follow
        // BeautyFeature's declaration order, so reordering its constants changes which features
        // they select.
        switch (ordinal) {
            case 26:
            case 27:
            case 7:
                return !dimensionType.isThreeD();
            default:
                switch (ordinal) {
                    case 17:
                    case 9:
                    case 31:
                    case 28:
                    case 29:
                        return !dimensionType.isThreeD();
                    default:
                        return false;
                }
        }
    }

    public String getPatternId() {
        return this.patternId;
    }

    public String getSubGuid() {
        return this.subGuid;
    }

    public List<Integer> getIndices() {
        return this.indices;
    }

    public String getLabel() {
        return this.label;
    }

    private SubItemInfo(SubItemInfo.SubItemInfoBuilder builder) {
        this.patternId = builder.patternId;
        this.category = builder.category;
        this.subGuid = builder.subGuid;
        this.indices = builder.indices;
        this.label = builder.label;
        this.subItems = builder.subItems;
    }

    /**
     * Fields start as empty strings and empty lists. category and subItems have no setter, so
     * every built instance carries those defaults.
     */
    static class SubItemInfoBuilder {
        private String patternId = "";
        private String category = "";
        private String subGuid = "";
        private List<Integer> indices = Collections.<Integer>emptyList();
        private String label = "";
        private List<SubItemInfo> subItems = Collections.emptyList();

        SubItemInfoBuilder() {
        }

        SubItemInfo.SubItemInfoBuilder withPatternId(String patternId) {
            // Strings.nullToEmpty turns null into "", so getPatternId never returns null.
            this.patternId = Strings.nullToEmpty(patternId);
            return this;
        }

        SubItemInfo.SubItemInfoBuilder withIndices(List<Integer> indices) {
            this.indices = CollectionUtils.nullToEmptyList(indices);
            return this;
        }

        SubItemInfo build() {
            return new SubItemInfo(this);
        }

        SubItemInfo.SubItemInfoBuilder withSubGuid(String subGuid) {
            this.subGuid = Strings.nullToEmpty(subGuid);
            return this;
        }

        SubItemInfo.SubItemInfoBuilder withLabel(String label) {
            this.label = Strings.nullToEmpty(label);
            return this;
        }
    }
}
