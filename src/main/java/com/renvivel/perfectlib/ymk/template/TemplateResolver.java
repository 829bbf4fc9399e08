/*
 * Turns stored makeup data into camera-ready state. createEffect builds a settings object for each
 * feature type from a feature description. The prepare methods load a pattern's config and face
 * masks into the shared MakeupCamState singleton, keyed by pattern id, and store or reset sku data
 * through MakeupConfigBuilder. Looks and palettes are filled lazily: their effects or colors are
 * read from the database on first request and written back onto the look or palette object, so
 * later calls reuse them. SkuSetHelper keeps the sku set tables in step with server sku tree
 * responses, and PatternConfig and the enums turn strings into constants, falling back to a
 * default for unknown input.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.renvivel.perfectlib.jniproxy.NativeColor;
import com.renvivel.perfectlib.makeupcam.camera.EyeShadowSettings;
import com.renvivel.perfectlib.makeupcam.camera.EyebrowSettings;
import com.renvivel.perfectlib.makeupcam.camera.HairDyePayload;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings;
import com.renvivel.perfectlib.makeupcam.camera.LipLinerSettings;
import com.renvivel.perfectlib.makeupcam.camera.LipstickSettings;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamSettings;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.Size;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItem;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItemDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPatternDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import app.makeup.MakeupConfigBuilder;
import app.core.DatabaseAccess;
import effect.EffectInfoDao;
import makeup.render.EyebrowParams;
import mask.MaskInfoDao;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import app.download.BaseResponse;
import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;
import data.sqlite.SqliteUtils;
import app.thread.NamedThreadFactory;
import app.thread.ThreadChecks;
import trace.Tracer;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class TemplateResolver
{
    /**
     * A fixed pool sized to leave one core free but never below one thread: 8 cores give 7 threads
     * and 1 core gives 1. The factory gives its threads numbered names.
     */
    private static final Executor queryExecutor = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1),
            NamedThreadFactory.newNumberedFactory("LOOK_DATA_QUERY_EXECUTOR"));
    /**
     * An Rx scheduler over that pool, so work can be placed on it. It is static and
     * package-visible, so every caller in the package shares the same threads.
     */
    static final Scheduler scheduler = Schedulers.from(queryExecutor);

    /*
     * Builds the camera settings of the feature, or null when it has no pattern or is not supported.
     */
    public static Object createEffect(MakeupCamSettings.Feature feature)
    {
        String patternId = feature.getPatternId();
        MakeupData.ImageInfo mask = null;
        // A feature with no pattern id yields null before its type is examined, so every case
        // below can rely on a pattern id being present.
        if (patternId == null)
        {
            return null;
        }
        switch (feature.getFeature())
        {
            case EYE_BROW:
                // Brow settings are built only from values the feature already carries (colors
                // plus six shape and intensity values); nothing is read from the database.
                return new EyebrowSettings.Builder().setColors(feature.getEyebrowColors()).setIntensity(feature.getEyebrowIntensity())
                        .setThickness(feature.getEyebrowThickness()).setCurvature(feature.getEyebrowCurvature())
                        .setDefinition(feature.getEyebrowDefinition()).setHeadOffset(feature.getEyebrowHeadOffset())
                        .setTailOffset(feature.getEyebrowTailOffset()).build();
            case EYE_SHADOW:
                return new EyeShadowSettings.Builder().setSettings(feature.getEyeShadowSettings()).build();
            case LIP_STICK:
            {
                // The mask is looked up only for a non-empty mask id; otherwise it stays null and
                // the pattern's own image size is used unchanged.
                if (!TextUtils.isEmpty(feature.getMaskId())) {
                    mask = TemplateBundle.getMaskImageInfo(feature.getMaskId());
                }
                MakeupData.ImageInfo mapSize = TemplateBundle.getPatternImageInfo(feature.getPatternId());
                // When both exist, the pattern image keeps its name but takes the mask's size: a
                // 512x256 pattern with a 640x480 mask gives (name, 640, 480).
                if (mask != null && mapSize != null) {
                    mapSize = new MakeupData.ImageInfo(mapSize.getName(), mask.getWidth(), mask.getHeight());
                }
                final LipstickSettings config;
                // Gloss and shimmer values come from the palette and pattern row in the database
                // and are read on the calling thread.
                PatternPaletteInfo.LookParams lookParams = PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase2(), feature.getPaletteId(), feature.getPatternId());
                // A missing pattern image falls back to ImageInfo.EMPTY, so the lipstick settings
                // never receive a null size.
                config = new LipstickSettings(mapSize == null ? MakeupData.ImageInfo.EMPTY : mapSize, lookParams.getGlossValue(),
                        new NativeColor(lookParams.getShimmerColorValue(), lookParams.getShimmerIntensity(), lookParams.getShimmerDensity(), lookParams.getShimmerGranularity()));
                // The preview size is not part of the constructor and has to be set on the built
                // object before it is returned.
                config.setPreviewSize(feature.getPreviewWidth(), feature.getPreviewHeight());
                return config;
            }
            case LIP_LINER:
            {
                // This version's lip liner settings carry the color and intensity only.
                return LipLinerSettings.builder()
                    .setRed(android.graphics.Color.red(feature.getLipLinerColor()))
                    .setGreen(android.graphics.Color.green(feature.getLipLinerColor()))
                    .setBlue(android.graphics.Color.blue(feature.getLipLinerColor()))
                    .setAlpha(android.graphics.Color.alpha(feature.getLipLinerColor()))
                    .setIntensity(feature.getLipLinerIntensity())
                    .build();
            }
            case FACE_CONTOUR:
                return new HighlightContourSettings.HighlightContourSettingsBuilder().setHighlight(feature.getHighlight()).setContour(feature.getContour()).setIntensity(feature.getContourIntensity()).build();
            case HAIR_DYE:
            {
                // The three parallel int arrays (color values, intensities, positions) are turned
                // into color entries by HairDyePayload.
                List<HairDyePayload.HairDyeColor> colors = HairDyePayload.fromIntArrays(feature.getHairColorValues(), feature.getHairColorIntensities(), feature.getHairColorPositions());
                // Every entry gets the same palette id and hex value, both taken from the feature
                // rather than from the arrays.
                for (HairDyePayload.HairDyeColor color : colors)
                {
                    color.setPaletteId(feature.getHairPaletteId());
                    color.setHexValue(feature.getHairHexValue());
                }

                // Enabled is true only when the alignment is non-empty and equals the TOP
                // alignment's value. Any other alignment, including null, disables the payload.
                return new HairDyePayload.HairDyePayloadBuilder()
                        .setColors(colors)
                        .setStartIntensity(feature.getHairStartIntensity())
                        .setEndIntensity(feature.getHairEndIntensity())
                        .setMode(feature.getHairMode())
                        .setEnabled(!TextUtils.isEmpty(feature.getHairAlignment()) && TextUtils.equals(feature.getHairAlignment(), PatternPaletteInfo.Alignment.TOP.getValue()))
                        .build();
            }
            case SKIN_TONER:
                // For skin toner the result is a Size built from the intensity and the color
                // rather than a dedicated settings class.
                return new Size(feature.getSkinTonerIntensity(), feature.getSkinTonerColor());
            default:
                // Any feature not listed above returns null, which callers cannot tell apart from
                // a missing pattern id.
                return null;
        }
    }

    /**
     * Each mask record is converted by TemplateBundle.toFaceMask, keeping iteration order, so the
     * output has one entry per input record.
     */
    private static List<MakeupData.FaceMask> convertToPatterns(Iterable<MaskInfo> toBeConverted)
    {
        List<MakeupData.FaceMask> newList = new ArrayList<>();
        for (MaskInfo next : toBeConverted)
        {
            newList.add(TemplateBundle.toFaceMask(next));
        }

        return newList;
    }

    /**
     * The argument is used as a pattern id. Every mask row stored for that pattern is copied into
     * a list and then converted to face masks in database order.
     */
    public static List<MakeupData.FaceMask> loadPatternsFor(String look)
    {
        Collection<MaskInfo> filtered = new ArrayList<>();
        for (MaskInfo eachPattern : MaskInfoDao.getByPatternId(DatabaseAccess.getReadableDatabase2(), look))
        {
            filtered.add(eachPattern);
        }

        return convertToPatterns(filtered);
    }

    /**
     * Loads the look's effects first if needed, so the first call reaches the database and blocks
     * the calling thread; later calls return the list already stored on the look.
     */
    public static List<MakeupData.LookEffect> getLookItems(MakeupData.MakeupLook look)
    {
        populateLookItems(look);

        return look.getEffects();
    }

    public static List<MakeupData.ColorValue> getLookEntries(MakeupData.Palette palette)
    {
        // The palette caches its colors. A null or empty list triggers a load by the color set
        // guid, and the loaded list is stored back. An empty result is stored too, so a palette
        // with no colors reloads on every call.
        List<MakeupData.ColorValue> l = palette.getColors();
        if (CollectionUtils.isNullOrEmpty(l))
        {
            l = TemplateBundle.loadPaletteColors(palette.getColorSetGuid());
            palette.setColors(l);
        }
        return l;
    }

    public static void prepareLook(BeautyFeature feature, MakeupCamSettings.PatternItem builder)
    {
        // Pattern config and masks are loaded first, then the feature's stored sku data is reset.
        prepareCamPatternAndMasks(feature, builder.patternId);
        // Accessory features key their sku by pattern id; all other features key it by the item
        // guid.
        boolean logSku = FeatureUtils.isAccessory(feature);
        clearSkuRecord(feature, logSku ? builder.patternId : builder.itemGuid);
    }

    /**
     * Highlight and contour are handled on their own, and a null half is skipped. Each present
     * half loads its pattern data and stores its sku with its setting type, keyed by pattern id
     * for accessories and by palette id otherwise.
     */
    public static void prepareMakeupCamLook(BeautyFeature feature, HighlightContourSettings settings)
    {
        if (settings.getHighlight() != null)
        {
            prepareCamPatternAndMasks(feature, settings.getHighlight().getPatternId());
            boolean logSku = FeatureUtils.isAccessory(feature);
            applySkuRecord(feature, logSku ? settings.getHighlight().getPatternId() : settings.getHighlight().getPaletteId(), settings.getHighlight().getSettingType());
        }
        if (settings.getContour() != null)
        {
            prepareCamPatternAndMasks(feature, settings.getContour().getPatternId());
            boolean logSku = FeatureUtils.isAccessory(feature);
            applySkuRecord(feature, logSku ? settings.getContour().getPatternId() : settings.getContour().getPaletteId(), settings.getContour().getSettingType());
        }
    }

    public static void prepareCamPatternAndMasks(BeautyFeature feature, String patternId)
    {
        // A null pattern id does nothing. Otherwise the pattern config is stored before the masks,
        // and each step is wrapped in its own trace section.
        if (patternId != null)
        {
            Tracer.Section patternSection = Tracer.begin("PanelDataCenter", "prepareMakeupCamPattern");
            prepareCamPattern(feature, patternId);
            patternSection.close();
            Tracer.Section masksSection = Tracer.begin("PanelDataCenter", "prepareMakeupCamMasks");
            prepareCamMasks(feature, patternId);
            masksSection.close();
        }
    }

    private static void prepareCamPattern(BeautyFeature featureId, String patternId)
    {
        // An unknown pattern id does nothing, and a known one is stored in MakeupCamState only for
        // the five features listed. Other features, such as eye shadow or lipstick, store no
        // pattern config here.
        MakeupData.Pattern2 c = TemplateBundle.getPattern(patternId);
        if (c != null)
        {
            switch (featureId)
            {
                case EYE_BROW:
                case FACE_ART:
                case FACE_CONTOUR:
                case HAIR_DYE:
                case LIP_LINER:
                   MakeupCamState.getInstance().putConfig(patternId, c);
                    break;
                default:
                    break;
            }
        }
    }

    private static final class NameMapperHolder {
        public static Function<MakeupData.LookEffect, String> getLookNameFunction() {
            return LookNameMapper.INSTANCE;
        }
        
        private static enum LookNameMapper implements Function<MakeupData.LookEffect, String> {
            INSTANCE;
            
            @Override
            public String apply(MakeupData.LookEffect input) {
                return input.getId();
            }
        }
    }
    
    public static boolean isEyebrowOriginalMode(float intensity, String patternId) {
        // An intensity above 17 never counts as original mode, so 17.5 returns false without a
        // lookup. At 17 or below, the result depends on the pattern's eyebrow mode parameters, and
        // an unknown pattern also gives false.
        if (intensity > 17.f){
            return false;
        }
        final MakeupData.Pattern2 orig_pattern = TemplateBundle.getPattern(patternId);
        if (null == orig_pattern) {
            return false;
        }
        return orig_pattern.getEyebrowMode().getParams() == EyebrowParams.EYEBROW_ORIGINAL_MODE;
    }

    private static void prepareCamMasks(BeautyFeature feature, String patternId)
    {
        List<MakeupData.FaceMask> faceMasks;
        {
            Tracer.Section section = Tracer.begin("PanelDataCenter", "TemplateUtils::getPatternMasks");
            // Masks are resolved with the costume fallback before being stored.
            faceMasks = resolvePatternList(feature, patternId);
            section.close();
        }
        // A null or empty mask list stores nothing under the pattern id.
        if (CollectionUtils.isNullOrEmpty(faceMasks)) {
            return;
        }
        MakeupCamState.getInstance().putMasks(patternId, faceMasks);
    }

    /*
     * Costume features without a pattern use the masks of their first default pattern.
     */
    private static List<MakeupData.FaceMask> resolvePatternList(BeautyFeature featureId, String patternId)
    {
        // The fallback applies only when the pattern id is null or empty and the feature is one of
        // the eight accessory types listed. Any other feature with an empty id goes straight to
        // the lookup below.
        boolean isCostume =
            (TextUtils.isEmpty(patternId)) &&
                (featureId == BeautyFeature.WIG ||
                 featureId == BeautyFeature.DOUBLE_EYELID ||
                 featureId == BeautyFeature.EYE_CONTACT ||
                 featureId == BeautyFeature.EYE_WEAR ||
                 featureId == BeautyFeature.HAIR_BAND ||
                 featureId == BeautyFeature.NECKLACE ||
                 featureId == BeautyFeature.EARRINGS ||
                 featureId == BeautyFeature.HAT);

        if (isCostume)
        {
            List<String> defaultPatternIds = TemplateBundle.getPatternIds(featureId, MakeupData.SourceType.DEFAULT);
            if (!CollectionUtils.isNullOrEmpty(defaultPatternIds))
            {
                // Only the first default-source pattern is used. With no default patterns the code
                // falls through to the plain lookup with the empty id.
                return TemplateBundle.getPatternMasks(defaultPatternIds.get(0));
            }
        }
        return TemplateBundle.getPatternMasks(patternId);
    }

    /*
     * Loads the effects of the look once, kept in the order of their ids.
     */
    private static void populateLookItems(MakeupData.MakeupLook look)
    {
        // The work runs once per look; after effectsPopulated is set, the cached effects are kept.
        if (!look.effectsPopulated)
        {
            Tracer.Section section = Tracer.begin("PanelDataCenter", "EffectInfoDao::getIdsByLookId");
            // An effect with an UNDEFINED feature and empty ids. The same instance is handed to
            // both the mapper and the filter below.
            MakeupData.LookEffect placeholder = new MakeupData.LookEffect(BeautyFeature.UNDEFINED, "", Collections.emptyList(), null, "", null);
            List effectIds = new ArrayList<>();
            // The ids arrive in database order, and that order decides the final order of the
            // look's effects.
            effectIds.addAll(EffectInfoDao.getIdsByLookId(DatabaseAccess.getReadableDatabase2(), look.getId()));
            section.close();
            // Each id is mapped through ItemObservableMapper and filtered against the placeholder.
            // blockingGet holds the calling thread until every id is done, and flatMap may emit
            // results out of id order.
            List effects = (List) Preconditions.checkNotNull(Observable.fromIterable(effectIds)
                .flatMap(new ItemObservableMapper(look, placeholder))
                .filter(new PlaceholderFilter(placeholder))
                .toList()
                .blockingGet());
            // Ordering.explicit sorts each effect by the position of its id in effectIds: ids [e2,
            // e1] with effects emitted as e1, e2 give [e2, e1]. The id list must hold no
            // duplicates, and every effect id must be in it, or Guava throws.
            look.setEffects(Ordering.explicit(effectIds).onResultOf(NameMapperHolder.getLookNameFunction()).sortedCopy(effects));
        }
    }

    /*
     * Perform sku database lookup and persist sku information.
     * */
    static void applySkuRecord(BeautyFeature featureId, String patternId, ContourMode mode)
    {
        // The sku found for the guid is passed to MakeupConfigBuilder.storeData for the feature,
        // together with the contour mode.
        MakeupConfigBuilder.storeData(featureId, SkuDbHelper.getSkuByItemGuidOrEmpty(patternId), mode);
    }

    // Perform sku database lookup and reset the stored sku information.
    static void clearSkuRecord(BeautyFeature featureId, String patternId)
    {
        // Uses the same sku lookup as applySkuRecord but passes the result to setDefaultData, with
        // no contour mode.
        MakeupConfigBuilder.setDefaultData(featureId, SkuDbHelper.getSkuByItemGuidOrEmpty(patternId));
    }

    @Deprecated
    static class JsonBackedObject {
        private final LocalizedString jsonSource = new LocalizedString();

        public JsonBackedObject() {}

        public JSONObject toJson() {
            return jsonSource.toJson();
        }
    }
    @Deprecated
    public static class DeprecatedJsonHolderA extends JsonBackedObject {}
    @Deprecated
    public static class DeprecatedJsonHolderB extends JsonBackedObject {}


    public static MakeupData.Palette loadLookData(String lookId)
    {
        // Delegates directly to TemplateBundle, with no caching in this class.
        return TemplateBundle.getPalette(lookId);
    }

    public static Single<List<MakeupData.ColorValue>> getLookItemsObservable(MakeupData.Palette palette)
    {
        // Colors already cached on the palette are emitted at once without touching the database.
        List<MakeupData.ColorValue> l = palette.getColors();
        if (!CollectionUtils.isNullOrEmpty(l))
        {
            return Single.just(l);
        }
        else
        {
            // Nothing is loaded until subscription. With no scheduler set, the load runs on the
            // subscriber's thread, and every subscription made before the cache fills runs it
            // again. The palette keeps the modifiable list, while subscribers get an unmodifiable
            // view.
            return Single.fromCallable(() -> {
                List<MakeupData.ColorValue> colors = TemplateBundle.loadPaletteColors(palette.getColorSetGuid());
                palette.setColors(colors);
                return Collections.unmodifiableList(colors);
            });
        }
    }
    public static void prepareLookEffects(MakeupData.MakeupLook look)
    {
        {
            Tracer.Section section = Tracer.begin("PanelDataCenter", "prepareEffectsOfLook");
            // Effects must be populated first, because the preparation below iterates
            // look.getEffects().
            populateLookItems(look);
            section.close();
        }
        {
            Tracer.Section section = Tracer.begin("PanelDataCenter", "prepareMakeupCamXXX");
            // Effects are grouped by feature, each group is handled by LayerValueFunction and then
            // MakeupPrepareMapper, and the calling thread blocks until every group is done. The
            // collected list is only null-checked and then dropped, so the work is done for its
            // side effects.
            Preconditions.checkNotNull(Observable.fromIterable(look.getEffects())
                .groupBy(FeatureValueFunction.getInstance())
                .flatMapSingle(LayerValueFunction.getInstance())
                .flatMap(new MakeupPrepareMapper())
                .toList()
                .blockingGet());
            section.close();
        }
    }

    /**
     * Converts server sku tree data into sku set rows and keeps the three sku set tables (sets,
     * items, supported patterns) consistent. Most readers assert that they run on a worker thread.
     */
    public static final class SkuSetHelper {
        /**
         * Transform skuSet info to sku set data model (metadata json object)
         */
        public static SkuSet.SkuSetMetadata toSkuSetRecord(SkuTreeResponse.SkuSetInfo skuSetInfo){
            // Copies only the name, thumbnail and shopping URL into the metadata; other fields of
            // the info are stored as columns by insertSkuSet.
            SkuSet.SkuSetMetadata m = new SkuSet.SkuSetMetadata();
            m.name = skuSetInfo.name;
            m.thumbnail = skuSetInfo.thumbnail;
            m.shoppingUrl = skuSetInfo.shoppingUrl;
            return m;
        }

        /**
         * Transform supported pattern to sku set data model (metadata json object)
         */
        private static SkuSetSupportedPattern.PatternMetadata toSkuSetMetadata(SkuTreeResponse.PatternInfo patternInfo){
            // Copies the thumbnail, color references and two ombre values into the pattern
            // metadata stored with each supported pattern row.
            SkuSetSupportedPattern.PatternMetadata pm = new SkuSetSupportedPattern.PatternMetadata();
            pm.thumbnail = patternInfo.thumbnail;
            pm.colorReferences = patternInfo.getColorReferences();
            pm.ombreRange = patternInfo.ombreRange;
            pm.ombreLineOffset = patternInfo.ombreLineOffset;
            return pm;
        }

        /**
         * Sync the sku set database with the given sku sets in one transaction.
         */
        public static Completable syncSkuSets(Iterable<SkuTreeResponse.SkuSetInfo> skuSets, boolean mustClear) {
            // The log line is written when the Completable is created, not when the sync runs.
            Logger.debug("PanelDataCenter", "Start syncSkuSetDBWithServer");
            // Nothing runs until subscription. The work then goes to the io scheduler, and the
            // whole sync runs inside one transaction on the writable database.
            return Completable.fromRunnable(() -> {
                SQLiteDatabase db = DatabaseAccess.getWritableDatabase();
                SqliteUtils.executeInTransaction(db, () -> syncSkuSetsWithDb(db, skuSets, mustClear));
            }).subscribeOn(Schedulers.io());
        }

        public static Single<List<String>> loadSkuSetIds(String looup) {
            // The argument is passed to findIdsByType as the sku set type, and the query runs on
            // the io scheduler when subscribed.
            return  Single.fromCallable(() -> SkuSetDao.findIdsByType(DatabaseAccess.getReadableDatabase2(), looup)).subscribeOn(Schedulers.io());
        }

        public static Single<List<SkuSet>> loadSkuSets(List<String> queryIds)
        {
            // Deferred until subscription and run on the io scheduler; the database is read
            // through findByIds with the given ids.
            return Single.fromCallable(() -> SkuSetDao.findByIds(DatabaseAccess.getReadableDatabase2(), queryIds)).subscribeOn(Schedulers.io());
        }

        public static void insertSkuSet(SQLiteDatabase db, SkuTreeResponse.SkuSetInfo skuSet, boolean mustClear)
        {
            // mustClear becomes the row's deleted flag. The sync path always passes false, so sets
            // it inserts are live.
            SkuSet r = new SkuSet.SkuSetBuilder(skuSet.skuSetId)
                .setType(skuSet.type).setVendor(skuSet.vendor)
                .setCustomerId(skuSet.customerId)
                .setLastModified(skuSet.lastModified)
                .setMakeupVersion(skuSet.makeupVersion)
                .setMetadata(toSkuSetRecord(skuSet)).setDeleted(mustClear)
                .build();
            SkuSetDao.insert(db, r);

            for (SkuTreeResponse.SkuItemInfo skuItem : skuSet.getItems()) {
                // One item row per sku item, keyed by the set id, with metadata set to an empty
                // JSON object.
                SkuSetItem m = new SkuSetItem.SkuSetItemBuilder(skuSet.skuSetId)
                    .setSkuGuid(skuItem.skuGuid).setItemGuid(skuItem.itemGuid)
                    .setMetadata(BaseResponse.GSON.toJson(Collections.emptyMap()))
                    .build();
                SkuSetItemDao.insert(db, m);
            }

            for (SkuTreeResponse.PatternInfo supportedPattern : skuSet.getSupportedPatterns()) {
                // One supported pattern row per pattern, keyed by the set id, with the converted
                // pattern metadata.
                SkuSetSupportedPattern p = new SkuSetSupportedPattern.SkuSetSupportedPatternBuilder(skuSet.skuSetId)
                    .setPatternGuid(supportedPattern.patternGuid)
                    .setMetadata(toSkuSetMetadata(supportedPattern)).build();
                SkuSetSupportedPatternDao.insert(db, p);
            }
        }

        /**
         * Insert new sku sets, replace outdated ones, restore deleted ones and,
         * when mustClear is set, delete the ones missing from the given sku sets.
         */
        static void syncSkuSetsWithDb(SQLiteDatabase db, Iterable<SkuTreeResponse.SkuSetInfo> skuSets, boolean mustClear) {
            // Maps every stored sku set id to its record, including sets flagged as deleted.
            Map<String, SkuSet> existing = SkuSetDao.findAllSyncStates(db);
            // This is the map's key view, so each remove below also drops that entry from
            // existing. After the loop it holds only the ids missing from the input.
            Set<String> staleIds = existing.keySet();
            for (SkuTreeResponse.SkuSetInfo skuSet : skuSets) {
                SkuSet record = existing.get(skuSet.skuSetId);
                if (record == null) {
                    // A set not yet stored is inserted as live. Its id was never in the key view,
                    // so nothing needs removing.
                    insertSkuSet(db, skuSet, false);
                    continue;
                }
                // Only a strictly newer server timestamp rewrites the set. For example, stored 5
                // and incoming 7 delete and reinsert it with its items and patterns, which also
                // clears any deleted flag.
                if (record.getLastModified() < skuSet.lastModified) {
                    deleteSkuSet(db, skuSet.skuSetId);
                    insertSkuSet(db, skuSet, false);
                    staleIds.remove(skuSet.skuSetId);
                    continue;
                }
                // A set that is not newer but is flagged deleted is restored by clearing the flag,
                // without rewriting its items or patterns.
                if (record.isDeleted()) {
                    SkuSetDao.resetIsDeletedFlag(db, Collections.singletonList(skuSet.skuSetId));
                    staleIds.remove(skuSet.skuSetId);
                    continue;
                }
                // An up-to-date live set, including one stored with a newer timestamp than the
                // server's, is left as it is and only marked as seen.
                staleIds.remove(skuSet.skuSetId);
            }
            // Only with mustClear are unseen sets removed, and rows already flagged deleted are
            // skipped. Stored A, B and C with input A and B leave C as the only stale id, so C is
            // deleted.
            if (mustClear) {
                for (String staleId : staleIds) {
                    SkuSet record = existing.get(staleId);
                    if (!record.isDeleted()) {
                        deleteSkuSet(db, staleId);
                    }
                }
            }
        }

        /**
         * Delete the requested record.
         * @param skuSetId
         */
        public static void deleteSkuSet(final SQLiteDatabase db, final String skuSetId) {
            // Requires a worker thread. The set row, its item rows and its supported pattern rows
            // are deleted in one transaction, so a failure leaves all three in place.
            ThreadChecks.assertWorkerThread();

            SqliteUtils.executeInTransaction(db, () -> {
                SkuSetDao.delete(db, skuSetId);
                SkuSetItemDao.deleteBySkuSetId(db, skuSetId);
                SkuSetSupportedPatternDao.deleteBySkuSetId(db, skuSetId);
            });
        }

        /**
         * Query the requested record.
         * @param skuSetId
         */
        public static Optional<SkuSet> observeSkuSet(String skuSetId){
            // Requires a worker thread, and reads the single set through findById on the readable
            // database.
            ThreadChecks.assertWorkerThread();
            return SkuSetDao.findById(DatabaseAccess.getReadableDatabase2(), skuSetId);
        }

        /**
         * Obtain the requested related sku set items.
         * @param skuSetId
         */
        public static Collection<SkuSetItem> getSkuSetItems(String skuSetId){
            ThreadChecks.assertWorkerThread();
            // Requires a worker thread, and returns every item row stored under the set id.
            return SkuSetItemDao.findBySkuSetId(DatabaseAccess.getReadableDatabase2(), skuSetId);
        }

        /**
         * Return the SkuSetItemAndColorReference relation pairs based on the sorting criteria of supported-pattern's color-references.
         * @param skuSetId
         */
        public static List<Pair<SkuSetItem, SkuSetSupportedPattern.ColorReference>> getSkuSetItemAndColorReferencePairs(String skuSetId){
            // Requires a worker thread. A set with no supported patterns, or whose first pattern
            // has no metadata, logs a warning and yields an empty list.
            ThreadChecks.assertWorkerThread();

            List<SkuSetSupportedPattern> suppotredPatterns = getSupportedPatterns(skuSetId);
            if(CollectionUtils.isNullOrEmpty(suppotredPatterns)){
                Logger.warn("PanelDataCenter", "[getSkuSetItemAndColorReferencePairs] suppotredPatterns is empty, skuSetId="+skuSetId);
                return Collections.emptyList();
            }
            // Only the first supported pattern's color references are used; any further patterns
            // are ignored.
            SkuSetSupportedPattern supportedPattern = suppotredPatterns.get(0);
            SkuSetSupportedPattern.PatternMetadata metadata = supportedPattern.getMetadata();
            if(metadata==null){
                Logger.warn("PanelDataCenter", "[getSkuSetItemAndColorReferencePairs] supportedPattern.getMetadata() is null, skuSetId="+skuSetId);
                return Collections.emptyList();
            }

            Collection<SkuSetItem> skuSetItems = SkuSetItemDao.findBySkuSetId(DatabaseAccess.getReadableDatabase2(), skuSetId);
            ImmutableList.Builder<Pair<SkuSetItem, SkuSetSupportedPattern.ColorReference>> skuSetItemAndColorReferencePairs = ImmutableList.builder();
            // The output follows the order of the color references, not of the items. References
            // [p1, p2, p3] with items for p3 and p1 give pairs for p1 and p3, and p2 is logged.
            for(SkuSetSupportedPattern.ColorReference cf : metadata.colorReferences){
                SkuSetItem cf_tmp = null;
                // A linear scan in which the first item whose item guid equals the reference's
                // palette guid wins.
                for(SkuSetItem skuSetItem : skuSetItems){
                    if(cf.paletteGuid.equals(skuSetItem.getItemGuid())){
                        cf_tmp = skuSetItem;
                        break;
                    }
                }

                // A reference with no matching item is logged and skipped rather than failing the
                // whole list.
                if(cf_tmp==null){
                    Logger.warn("PanelDataCenter", "skuSetId guid="+skuSetId+" without skuSetItem guid="+cf.getPaletteGuid()+" which in supportedPattern");
                    continue;
                }
                skuSetItemAndColorReferencePairs.add(Pair.create(cf_tmp, cf));
            }


            // The built list is immutable, so callers cannot add to or reorder it.
            return skuSetItemAndColorReferencePairs.build();
        }

        public static List<SkuSetSupportedPattern> getSupportedPatterns(String skuSetId){
            ThreadChecks.assertWorkerThread();
            // Requires a worker thread, and returns the set's supported pattern rows from the
            // readable database.
            return SkuSetSupportedPatternDao.findBySkuSetId(DatabaseAccess.getReadableDatabase2(), skuSetId);
        }
    }

    /**
     * Immutable placement data for one pattern mask: points, side, edge mode, blend mode, opacity
     * and image name. Several values can be read through two getters each.
     */
    public static class PatternConfig {
        private final String name;
        private final String label;
        private final PatternSide position;
        private final Point leftPoint;
        private final Point rightPoint;
        private final Point upperPoint;
        private final Point lowerPoint;
        private final EdgeMode primaryEdge;
        private final Point leftEdgePoint;
        private final Point rightEdgePoint;
        private final Point centerPoint;
        private final int index;
        private final EdgeMode edge;
        private final BlendMode blendMode;
        private final int opacity;

        /**
         * Every argument is stored as given, without checks, so null points or names pass straight
         * through to the getters.
         */
        public PatternConfig(String name, String label, PatternSide position, Point leftPoint, Point rightPoint,
                Point upperPoint, Point lowerPoint, EdgeMode primaryEdge, Point leftEdgePoint, Point rightEdgePoint, Point centerPoint,
                int index, EdgeMode edge, BlendMode blendMode, int opacity)
        {
            this.name = name;
            this.label = label;
            this.position = position;
            this.leftPoint = leftPoint;
            this.rightPoint = rightPoint;
            this.upperPoint = upperPoint;
            this.lowerPoint = lowerPoint;
            this.primaryEdge = primaryEdge;
            this.leftEdgePoint = leftEdgePoint;
            this.rightEdgePoint = rightEdgePoint;
            this.centerPoint = centerPoint;
            this.index = index;
            this.edge = edge;
            this.blendMode = blendMode;
            this.opacity = opacity;
        }

        public String getLabel()
        {
            return label;
        }

        public PatternSide getPosition()
        {
            return position;
        }

        public Point getLeftPoint()
        {
            return leftPoint;
        }

        public Point getRightPoint()
        {
            return rightPoint;
        }

        public Point getUpperPoint()
        {
            return upperPoint;
        }

        public Point getLowerPoint()
        {
            return lowerPoint;
        }

        public Point getLeftEdgePoint()
        {
            return leftEdgePoint;
        }

        public Point getRightEdgePoint()
        {
            return rightEdgePoint;
        }

        public Point getCenterPoint()
        {
            return centerPoint;
        }

        public EdgeMode getEdge()
        {
            return edge;
        }

        public BlendMode getBlendMode()
        {
            return blendMode;
        }

        public int getOpacity()
        {
            return opacity;
        }

        /*
         * The stylist's names: the quad a tattoo mask is laid on (the eye's left, top, right and
         * bottom points as its left-top, right-top, right-bottom and left-bottom corners), the
         * brow points (head, top, tail), the side, the alpha and the mask image.
         */
        public Point getLeftTop()
        {
            return leftPoint;
        }

        public Point getRightTop()
        {
            return upperPoint;
        }

        public Point getRightBottom()
        {
            return rightPoint;
        }

        public Point getLeftBottom()
        {
            return lowerPoint;
        }

        public Point getEyebrowLeftTop()
        {
            return leftEdgePoint;
        }

        public Point getEyebrowLeftBottom()
        {
            return centerPoint;
        }

        public Point getEyebrowRightTop()
        {
            return rightEdgePoint;
        }

        public EdgeMode getEdgeMode()
        {
            return edge;
        }

        public PatternSide getPatternSide()
        {
            return position;
        }

        public int getAlpha()
        {
            return opacity;
        }

        public String getImagePath()
        {
            return name;
        }

        public static int toNativeBlendMode(BlendMode blendMode)
        {
            // Same result as toBlendCode, which it calls directly.
            return toBlendCode(blendMode);
        }

        public static int toBlendCode(BlendMode blendMode)
        {
            // The codes 0 to 5 follow the enum's declaration order. A null or any other value
            // gives 0, the same as NORMAL_ON_SKIN.
            if (blendMode == BlendMode.NORMAL_ON_SKIN) return 0;
            else if (blendMode == BlendMode.NORMAL) return 1;
            else if (blendMode == BlendMode.MULTIPLY_ON_SKIN) return 2;
            else if (blendMode == BlendMode.MULTIPLY) return 3;
            else if (blendMode == BlendMode.NATURE_ON_SKIN) return 4;
            else if (blendMode == BlendMode.NATURE) return 5;
            else return 0;
        }

        public static PatternSide parseSide(String position)
        {
            // The match against enum names ignores case, so "left" gives LEFT and unknown text
            // gives NONE. The string must not be null, because equalsIgnoreCase is called on it.
            if (position.equalsIgnoreCase(PatternSide.LEFT.name()))
            {
                return PatternSide.LEFT;
            }
            else if (position.equalsIgnoreCase(PatternSide.RIGHT.name()))
            {
                return PatternSide.RIGHT;
            }
            else if (position.equalsIgnoreCase(PatternSide.UPPER.name()))
            {
                return PatternSide.UPPER;
            }
            else if (position.equalsIgnoreCase(PatternSide.LOWER.name()))
            {
                return PatternSide.LOWER;
            }
            else
            {
                return PatternSide.NONE;
            }
        }

        public static EdgeMode parseEdge(String edge)
        {
            // The match ignores case, and unknown text falls back to BOTH, the same as an explicit
            // "both". A null argument throws, because the method is called on it.
            if (edge.equalsIgnoreCase(EdgeMode.BOTH.name()))
            {
                return EdgeMode.BOTH;
            }
            else if (edge.equalsIgnoreCase(EdgeMode.LEFT.name()))
            {
                return EdgeMode.LEFT;
            }
            else if (edge.equalsIgnoreCase(EdgeMode.RIGHT.name()))
            {
                return EdgeMode.RIGHT;
            }
            else
            {
                return EdgeMode.BOTH;
            }
        }

        public static BlendMode parseBlendMode(String blendMode)
        {
            // The match ignores case and unknown text falls back to NORMAL_ON_SKIN, which is also
            // the fallback used by toBlendCode. A null argument throws.
            if (blendMode.equalsIgnoreCase(BlendMode.NORMAL_ON_SKIN.name()))
            {
                return BlendMode.NORMAL_ON_SKIN;
            }
            else if (blendMode.equalsIgnoreCase(BlendMode.NORMAL.name()))
            {
                return BlendMode.NORMAL;
            }
            else if (blendMode.equalsIgnoreCase(BlendMode.MULTIPLY_ON_SKIN.name()))
            {
                return BlendMode.MULTIPLY_ON_SKIN;
            }
            else if (blendMode.equalsIgnoreCase(BlendMode.MULTIPLY.name()))
            {
                return BlendMode.MULTIPLY;
            }
            else if (blendMode.equalsIgnoreCase(BlendMode.NATURE_ON_SKIN.name()))
            {
                return BlendMode.NATURE_ON_SKIN;
            }
            else if (blendMode.equalsIgnoreCase(BlendMode.NATURE.name()))
            {
                return BlendMode.NATURE;
            }
            else
            {
                return BlendMode.NORMAL_ON_SKIN;
            }
        }

        public enum PatternSide
        {
            LEFT,
            RIGHT,
            UPPER,
            LOWER,
            NONE
        }

        public enum EdgeMode
        {
            BOTH,
            LEFT,
            RIGHT
        }

        public enum BlendMode
        {
            NORMAL_ON_SKIN,
            NORMAL,
            MULTIPLY_ON_SKIN,
            MULTIPLY,
            NATURE_ON_SKIN,
            NATURE
        }
    }

    /**
     * The eyebrow mode constant ORIGINAL, shared within the package.
     */
    static final MakeupData.EyebrowMode defaultType = MakeupData.EyebrowMode.ORIGINAL;

    public enum LookCategory
    {
        NATURAL("Natural"),
        COSTUME("Costume"),
        USERMADE("UserMade"),
        NONE("None");

        private final String label;

        LookCategory(String label)
        {
            this.label = label;
        }

        public static LookCategory fromLabel(String label)
        {
            // The match is exact and case-sensitive, so "Natural" gives NATURAL while "natural",
            // null or unknown labels give NONE.
            for (LookCategory index : values())
            {
                if (index.getLabel().equals(label))
                    return index;
            }
            return NONE;
        }

        public String getLabel()
        {
            return label;
        }
    }

    public enum PanelMode
    {
        EDIT("Edit"),
        LIVE("Live"),
        ALL("All");

        private final String label;

        PanelMode(String label)
        {
            this.label = label;
        }

        public static PanelMode fromString(String label)
        {
            // The match ignores case, so "live" gives LIVE; null or unknown text falls back to
            // EDIT, because equalsIgnoreCase returns false for null.
            for (PanelMode mode : PanelMode.values())
            {
                if (mode.label.equalsIgnoreCase(label))
                    return mode;
            }
            return EDIT;
        }
    }
}
