/*
 * Ends a batch of component downloads by logging completion under the request index, then
 * returning the component map captured at creation.
 */
package app.download;

import java.util.Map;

import app.prefs.Logger;
import util.function.ThrowingFunction;

final class ComponentMapFunction implements ThrowingFunction {
    private final Map componentMap;
    private final int index;

    private ComponentMapFunction(int index, Map componentMap) {
        this.index = index;
        this.componentMap = componentMap;
    }

    public static ThrowingFunction create(int index, Map componentMap) {
        return new ComponentMapFunction(index, componentMap);
    }

    @Override
    public Object map(Object obj) {
        Logger.info("IdSystemDataHelper", "[#" + index + "] #getDownloadImageObservable(); done");
        return componentMap;
    }
}
