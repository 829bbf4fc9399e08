package app.makeup.state;

import com.google.common.cache.CacheLoader;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;

import java.util.List;

import makeup.pattern.MakeupData.ColorValue;

/**
 * Loads the colours stored for a palette (by its guid) from the templates.
 */
class PatternColorLoader extends CacheLoader<String, List<ColorValue>> {

    @Override
    public List<ColorValue> load(String paletteGuid) {
        return PanelDataCenter.getLookItemsObservable(PanelDataCenter.loadLookData(paletteGuid)).blockingGet();
    }
}
