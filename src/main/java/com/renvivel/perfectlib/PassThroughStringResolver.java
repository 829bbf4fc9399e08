package com.renvivel.perfectlib;

/**
 * Identity lookup: keys and values come back unchanged.
 */
final class PassThroughStringResolver implements TextMapping.MappingLookup {

    @Override
    public String resolve(String string) {
        return string;
    }

    @Override
    public String resolveValue(String string, String string1) {
        // Returns the second argument; the first is ignored.
        return string1;
    }
}
