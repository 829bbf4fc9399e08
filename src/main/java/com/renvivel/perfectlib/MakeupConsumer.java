/*
 * IoConsumer that receives a NetworkManager.ResultTask.ResultHolder and passes it, together with
 * the MakeupRecord fixed at creation, to ApplyEffectUtility.access$5800; it returns nothing and
 * keeps no state between calls.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import util.function.IoConsumer;

final class MakeupConsumer implements IoConsumer {
    private final MakeupRecord makeup;

    private MakeupConsumer(MakeupRecord makeup) {
        this.makeup = makeup;
    }

    public static IoConsumer create(MakeupRecord makeup) {
        return new MakeupConsumer(makeup);
    }

    @Override
    public void consume(Object value) {
        ApplyEffectUtility.access$5800(makeup, (NetworkManager.ResultTask.ResultHolder) value);
    }
}
