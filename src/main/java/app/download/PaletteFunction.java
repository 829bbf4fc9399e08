/*
 * A Guava function that resolves a Pair2.ResultHolder through DownloadMakeupHandle.resolveResult,
 * using the palette id given at creation, and returns the resolved value.
 */
package app.download;

import app.download2.Pair2;
import com.google.common.base.Function;

final class PaletteFunction implements Function {
    private final String originId;

    private PaletteFunction(String paletteId) {
        originId = paletteId;
    }

    public static Function create(String paletteId) {
        return new PaletteFunction(paletteId);
    }

    @Override
    public Object apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.resolveResult(originId, (Pair2.ResultHolder) obj);
    }
}
