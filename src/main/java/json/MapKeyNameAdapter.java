/*
 * Turns a pending name in a JsonStreamReader into a pending value by rewriting its cached peeked
 * code; a DbListMapper gets nullValue instead.
 */
package json;

import java.io.IOException;

import json.internal.TypeAdapterHolder;

import bind.DbListMapper;

final class MapKeyNameAdapter extends TypeAdapterHolder {
    @Override
    public void write(JsonStreamReader out) throws IOException {
        if (out instanceof DbListMapper) {
            ((DbListMapper) out).nullValue();
        } else {
            int p = out.peeked;
            if (p == 0) {
                // A zero code is first replaced by doPeek's result before the mapping below.
                p = out.doPeek();
            }
            if (p == 13) {
                out.peeked = 9;
            } else if (p == 12) {
                out.peeked = 8;
            } else if (p == 14) {
                out.peeked = 10;
            } else {
                // Any other code throws, with the reader's path and location in the message.
                throw new IllegalStateException("Expected a name but was " + out.getPath() + out.getLocationString());
            }
        }
    }
}
