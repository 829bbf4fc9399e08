package app.download;

import mapping.Mapper;

/**
 * Stateless shared mapper from a DomainException to the result of InitHandler.mapDomainException.
 */
final class ComponentBuildFunction implements Mapper {
    private static final ComponentBuildFunction INSTANCE = new ComponentBuildFunction();

    private ComponentBuildFunction() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return InitHandler.mapDomainException((InitHandler.DomainException) obj);
    }
}
