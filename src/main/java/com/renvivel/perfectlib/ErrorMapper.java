package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import io.reactivex.functions.Function;

/**
 * Maps a Throwable to a result tied to the SkuSetEntry fixed at creation; input must be a
 * Throwable or null.
 */
final class ErrorMapper implements Function {
  private final SkuTreeResponse.SkuSetEntry skuSetEntry;
  
  private ErrorMapper(SkuTreeResponse.SkuSetEntry skuSetEntry) {
    this.skuSetEntry = skuSetEntry;
  }
  
  public static Function create(SkuTreeResponse.SkuSetEntry skuSetEntry) {
    return new ErrorMapper(skuSetEntry);
  }
  
  @Override
  public Object apply(Object throwable) {
    // As queryForCacheFirstThenUpdate's onErrorReturn: a failure to record the entry is logged and its payload still passes.
    app.prefs.Logger.warn("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] insertSkuSetIfNeed failed", (Throwable) throwable);
    return skuSetEntry.payload;
  }

    /**
     * The mapper of the release chain's cache-trim step (PerfectLib): the error is logged and the
     * release goes on.
     */
    public static util.function.ThrowingFunction getInstance() {
        return CleanUpErrorMapper.INSTANCE;
    }

    private static final class CleanUpErrorMapper implements util.function.ThrowingFunction {
        static final CleanUpErrorMapper INSTANCE = new CleanUpErrorMapper();

        @Override
        public Object map(Object throwable) {
            return PerfectLib.onCleanUpError((Throwable) throwable);
        }
    }
}
