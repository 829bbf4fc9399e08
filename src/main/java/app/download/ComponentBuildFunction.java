/*
 * A shared, stateless Guava function that passes an InitHandler.DomainException to
 * InitHandler.mapDomainException and returns that result; getInstance hands out the one instance.
 */
package app.download;

import com.google.common.base.Function;

final class ComponentBuildFunction implements Function {
    private static final ComponentBuildFunction INSTANCE = new ComponentBuildFunction();

    private ComponentBuildFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return InitHandler.mapDomainException((InitHandler.DomainException) obj);
    }
}
