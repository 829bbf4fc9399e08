/*
 * A shared, stateless mapper that turns a DomainConfig into the value returned by
 * InitHandler.mapDomainConfig; getInstance returns the one instance.
 */
package app.download;

import app.net.response.DomainConfig;
import util.function.ThrowingFunction;

final class ResultFunction implements ThrowingFunction {
    private static final ResultFunction INSTANCE = new ResultFunction();

    private ResultFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return InitHandler.mapDomainConfig((DomainConfig) obj);
    }
}
