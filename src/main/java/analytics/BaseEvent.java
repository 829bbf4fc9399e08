package analytics;

import android.text.TextUtils;

import app.makeup.state.MakeupState;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import makeup.pattern.EventFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base of the makeup events (try-out, capture): an event names a feature (EventFeature) and carries
 * what the makeup of that feature was (SKU, palette, pattern, intensity) as parameters keyed by the
 * feature ("lipcolor_sku", "lipcolor_palette", ...). build() adds the common parameters (look guid,
 * feature); send() (AnalyticsEvent) hands the event to the Tracker.
 */
public class BaseEvent extends AnalyticsEvent {

    private EventFeature feature;
    private String lookGuid = "";

    public BaseEvent(String name) {
        super(name, null);
        parameters = new HashMap<String, String>();
    }

    public BaseEvent(String name, EventFeature feature) {
        this(name);
        this.feature = feature;
    }

    /** The feature the next setValue / report writes under (null: none). */
    public void setFeature(EventFeature feature) {
        this.feature = feature;
    }

    /** Same as setFeature (the name the capture event uses while it reports one feature). */
    public void setTemplateNode(EventFeature feature) {
        setFeature(feature);
    }

    public EventFeature getFeature() {
        return feature;
    }

    public void setLookGuid(String lookGuid) {
        this.lookGuid = lookGuid == null ? "" : lookGuid;
    }

    /** Writes the value of the current feature ("skinsmoothener" = value); nothing without a feature. */
    public void setValue(String value) {
        if (feature != null && value != null) {
            parameters().put(key(feature, "value"), value);
        }
    }

    /** The parameters every event of this kind carries; subclasses add their own after calling it. */
    void prepareParameters() {
        addCommonParameters();
    }

    final void addCommonParameters() {
        final HashMap<String, String> map = parameters();
        if (feature != null) {
            map.put("feature", feature.name());
        }
        if (!TextUtils.isEmpty(lookGuid)) {
            map.put("look_guid", lookGuid);
        }
    }

    /** Adds the common parameters; the event is then ready to send(). */
    public BaseEvent build() {
        prepareParameters();
        return this;
    }

    /** build(), the name the capture event sends through. */
    public BaseEvent getParams() {
        return build();
    }

    private HashMap<String, String> parameters() {
        if (!(parameters instanceof HashMap)) {
            parameters = parameters == null ? new HashMap<String, String>() : new HashMap<String, String>(parameters);
        }
        return (HashMap<String, String>) parameters;
    }

    static String key(EventFeature feature, String what) {
        return feature.name().toLowerCase(Locale.US) + "_" + what;
    }

    /**
     * Writes what the setting holds under the feature: its SKU guids, palette, pattern and intensity.
     * A null setting writes nothing.
     */
    public static void report(EventFeature feature, MakeupState.MakeupSetting setting, BaseEvent event) {
        if (feature == null || setting == null || event == null) {
            return;
        }
        final HashMap<String, String> map = event.parameters();
        final List<String> skus = skuGuids(setting);
        if (!skus.isEmpty()) {
            map.put(key(feature, "sku"), TextUtils.join(",", skus));
        }
        putIfNotEmpty(map, key(feature, "palette"), setting.getPaletteId());
        putIfNotEmpty(map, key(feature, "pattern"), setting.getPatternId());
        map.put(key(feature, "intensity"), String.valueOf(setting.getIntensity()));
    }

    /** report under another name: one setting of one feature. */
    public static void reportSetting(EventFeature feature, MakeupState.MakeupSetting setting, BaseEvent event) {
        report(feature, setting, event);
    }

    /**
     * Several settings reported as one feature (highlight and contour): each value is the list of
     * the settings' values in order, joined by ","; null settings are skipped.
     */
    public static void reportMulti(EventFeature feature, List<? extends MakeupState.MakeupSetting> settings, BaseEvent event) {
        if (feature == null || settings == null || event == null) {
            return;
        }
        final List<String> skus = new ArrayList<String>();
        final List<String> palettes = new ArrayList<String>();
        final List<String> patterns = new ArrayList<String>();
        final List<String> intensities = new ArrayList<String>();
        for (MakeupState.MakeupSetting setting : settings) {
            if (setting == null) {
                continue;
            }
            skus.add(TextUtils.join("|", skuGuids(setting)));
            palettes.add(nullToEmpty(setting.getPaletteId()));
            patterns.add(nullToEmpty(setting.getPatternId()));
            intensities.add(String.valueOf(setting.getIntensity()));
        }
        if (intensities.isEmpty()) {
            return;
        }
        final HashMap<String, String> map = event.parameters();
        map.put(key(feature, "sku"), TextUtils.join(",", skus));
        map.put(key(feature, "palette"), TextUtils.join(",", palettes));
        map.put(key(feature, "pattern"), TextUtils.join(",", patterns));
        map.put(key(feature, "intensity"), TextUtils.join(",", intensities));
    }

    /** The settings an applied SKU produced (ApplySkuInfo's listeners), reported as one feature. */
    public static void fillFromListeners(EventFeature feature, List<? extends MakeupState.MakeupSetting> settings, BaseEvent event) {
        if (settings != null && settings.size() == 1) {
            report(feature, settings.get(0), event);
        } else {
            reportMulti(feature, settings, event);
        }
    }

    private static List<String> skuGuids(MakeupState.MakeupSetting setting) {
        final List<String> guids = new ArrayList<String>();
        final List<SkuDetail> skus = setting.getSkus();
        if (skus != null) {
            for (SkuDetail sku : skus) {
                if (sku != null && !TextUtils.isEmpty(sku.getSkuGuid())) {
                    guids.add(sku.getSkuGuid());
                }
            }
        }
        return guids;
    }

    private static void putIfNotEmpty(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
