package app.prefs;

import util.function.g_2;

class OwnerMapper implements g_2 {

    final FallbackHandler owner;

    OwnerMapper(FallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public Object a(Object o) {
        // Every item is mapped through the owner's source parser.
        return owner.source.parse(o);
    }
}
