/*
 * A Function that parses each value through its owner's source and returns what parse produces.
 */
package app.prefs;

import io.reactivex.functions.Function;

class OwnerMapper implements Function {

    final FallbackHandler owner;

    OwnerMapper(FallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        return owner.source.parse(o);
    }
}
