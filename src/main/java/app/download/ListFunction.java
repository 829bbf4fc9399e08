/*
 * A shared, stateless mapper that converts a list through DownloadMakeupHandle.convertList;
 * getInstance returns the one instance.
 */
package app.download;

import java.util.List;

import util.function.ThrowingFunction;

final class ListFunction implements ThrowingFunction {
    private static final ListFunction INSTANCE = new ListFunction();

    private ListFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.convertList((List) obj);
    }
}
