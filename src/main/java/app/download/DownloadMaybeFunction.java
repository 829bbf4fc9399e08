/*
 * Fetches ID system data for a single resource entry on behalf of getDownloadIdSystemSingle, by
 * calling getIdSystemData2 with a one-element id list and that entry's own feature and source
 * type.
 */
package app.download;

import app.download2.NetworkTaskManager.Priority;
import app.prefs.Logger;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.util.Collections;
import util.function.ThrowingFunction;

final class DownloadMaybeFunction implements ThrowingFunction {
    private final int index;
    private final Priority callback;
    private final String guid;
    private final DownloadCancelable subject;

    private DownloadMaybeFunction(int index, String from, Priority priority, DownloadCancelable cancelable) {
        this.index = index;
        this.guid = from;
        callback = priority;
        subject = cancelable;
    }

    public static ThrowingFunction create(int index, String from, Priority priority, DownloadCancelable cancelable) {
        return new DownloadMaybeFunction(index, from, priority, cancelable);
    }

    @Override
    public Object map(Object obj) {
        ResourceEntry component = (ResourceEntry) obj;
        Logger.info("IdSystemDataHelper", "[#" + index + "] component#getDownloadMaybe()");
        // TemplateBundle.version is read when map runs. If the id is already stored, the returned
        // Maybe is empty, so this entry adds nothing to the caller's collected list.
        return IdSystemDataHelper.getIdSystemData2(Collections.singletonList(component.getId()), guid, component.getFeature(), component.getSourceType(), TemplateBundle.version, callback, subject);
    }
}
