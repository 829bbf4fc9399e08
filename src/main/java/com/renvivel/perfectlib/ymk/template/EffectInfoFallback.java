package com.renvivel.perfectlib.ymk.template;

import logging.Logger;
import makeup.Look;

class EffectInfoFallback implements bk.g_2<Throwable, Look.LookEffect> {
    final SkuQueueMapper owner;

    final String effectId;

    EffectInfoFallback(final SkuQueueMapper owner, final String effectId) {
        this.owner = owner;
        this.effectId = effectId;
    }

    /**
     * Any error is logged with the look and effect ids, and the owner's item is returned instead
     * of rethrowing.
     */
    @Override
    public final Look.LookEffect a(final Throwable erno) {
        Logger.warn("PanelDataCenter", "EffectInfo doesn't exist in the Look. Look id=" + this.owner.group.getId() + ", effect id=" + effectId, erno);
        return this.owner.item;
    }
}
