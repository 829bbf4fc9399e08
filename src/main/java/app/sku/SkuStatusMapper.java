/*
 * RxJava function that checks the sku statuses in one batch response and turns the response into a
 * Result. Each sku is sorted by status. Not-found skus, then not-supported skus, are logged, and
 * if the matching fail flag in the options is set they are thrown as an exception that names their
 * GUIDs. Otherwise the function returns either only the OK skus or all skus, depending on
 * onlySupported.
 */
package app.sku;

import app.prefs.Logger;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;

import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;
import io.reactivex.functions.Function;

final class SkuStatusMapper implements Function {
    private final SkuManager outer;

    private SkuStatusMapper(SkuManager outer) {
        this.outer = outer;
    }

    public static Function of(SkuManager outer) {
        return new SkuStatusMapper(outer);
    }

    @Override
    public Object apply(Object input) {

        SkuListResponse response = (SkuListResponse) input;

        Logger.info("SkuManager", "begin check sku metadata status");
        List<Sku> result = new LinkedList<>();
        List<Sku> notFoundResult = new LinkedList<>();
        List<Sku> notSupportResult = new LinkedList<>();
        List<Sku> supportResult = new LinkedList<>();

        // Every sku goes into result; statuses other than the three handled here are kept only
        // there.
        for (Sku sku : response.getSkus()) {
            result.add(sku);
            switch (sku.getStatus()) {
                case NOT_SUPPORT:
                    notSupportResult.add(sku);
                    break;
                case NOT_FOUND:
                    notFoundResult.add(sku);
                    break;
                case OK:
                    supportResult.add(sku);
            }
        }
        Logger.info("SkuManager", "finish check sku metadata status");
        // Not-found is checked first, so when both kinds are present and both flags are set,
        // SkuNotFoundException wins. The message is the toString of the GUID list, such as [g1,
        // g2].
        if (!notFoundResult.isEmpty()) {
            Logger.error("SkuManager", "sku not found: " + notFoundResult);
            if (outer.options.failOnNotFound) {
                List<String> list = Lists.transform(notFoundResult, SkuIdMapper.instance());
                throw new SkuNotFoundException(list.toString());
            }
        }
        if (!notSupportResult.isEmpty()) {
            Logger.error("SkuManager", "sku not supported: " + notSupportResult);
            if (outer.options.failOnNotSupported) {
                List<String> list = Lists.transform(notSupportResult, SkuNameMapper.instance());
                throw new SkuNotSupportedException(list.toString());
            }
        }

        Logger.info("SkuManager", "return sku metadata and wrap in Result");
        // With onlySupported false and the fail flags off, not-found and not-supported skus are
        // returned as well.
        if (outer.options.onlySupported) {
            return new Result<>(supportResult);
        }
        return new Result<>(result);
    }
}
