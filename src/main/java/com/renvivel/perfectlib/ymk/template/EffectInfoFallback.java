/*
 * Error-recovery function for a LookEffect stream: rather than passing an error on, it logs a
 * warning with the owner's look id and the effect id, then emits the owner's item field.
 */
package com.renvivel.perfectlib.ymk.template;

import app.prefs.Logger;
import io.reactivex.functions.Function;
import makeup.pattern.MakeupData.LookEffect;

class EffectInfoFallback implements Function<Throwable, LookEffect> {
    final ItemObservableMapper owner;

    final String effectId;

    EffectInfoFallback(final ItemObservableMapper owner, final String effectId) {
        this.owner = owner;
        this.effectId = effectId;
    }

    @Override
    public final LookEffect apply(final Throwable erno) {
        Logger.warn("PanelDataCenter", "EffectInfo doesn't exist in the Look. Look id=" + this.owner.group.getId() + ", effect id=" + effectId, erno);
        return this.owner.item;
    }
}
