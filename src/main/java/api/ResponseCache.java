package api;

import datahandlers.LookListCache;

/**
 * The cached server answers that the handlers read back: the look list of the last sync.
 */
public enum ResponseCache {

    INSTANCE;

    public final LookListCache lookList = new LookListCache();
}
