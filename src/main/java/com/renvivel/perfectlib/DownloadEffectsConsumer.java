/*
 * Consumer that carries the whole context of one effect download step (camera instance, position
 * and count, effect config, cache strategy, callback, cancel handle and error consumer) and, when
 * the mapped settings list arrives, hands that list with all of this context to
 * MakeupCamInternal.onVtoSettingsMapped. It holds no logic of its own; the fields exist so that a
 * list produced by an earlier stage can be processed later with the same arguments.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoConsumer;

final class DownloadEffectsConsumer implements IoConsumer {
    private final MakeupCamInternal makeupCam;
    private final int index;
    private final int count;
    private final EffectConfig effectConfig;
    private final DownloadCacheStrategy cacheStrategy;
    private final MakeupCam.Callback callback;
    private final DownloadCancelable cancelable;
    private final IoConsumer errorConsumer;

    private DownloadEffectsConsumer(
            final MakeupCamInternal makeupCam,
            final int index,
            final int count,
            final EffectConfig effectConfig,
            final DownloadCacheStrategy cacheStrategy,
            final MakeupCam.Callback callback,
            final DownloadCancelable cancelable,
            final IoConsumer errorConsumer
    ) {
        this.makeupCam = makeupCam;
        this.index = index;
        this.count = count;
        this.effectConfig = effectConfig;
        this.cacheStrategy = cacheStrategy;
        this.callback = callback;
        this.cancelable = cancelable;
        this.errorConsumer = errorConsumer;
    }

    public static IoConsumer create(MakeupCamInternal makeupCam, int index, int count, EffectConfig effectConfig, DownloadCacheStrategy cacheStrategy, MakeupCam.Callback callback, DownloadCancelable cancelable, IoConsumer errorConsumer) {
        return new DownloadEffectsConsumer(makeupCam, index, count, effectConfig, cacheStrategy, callback, cancelable, errorConsumer);
    }

    @Override
    public void consume(final Object input) {
        // The raw List cast is unchecked, so a wrong element type surfaces only inside
        // onVtoSettingsMapped; a non-List input throws ClassCastException here.
        MakeupCamInternal.onVtoSettingsMapped(this.makeupCam, this.index, this.count, this.effectConfig, this.cacheStrategy, this.callback, this.cancelable, this.errorConsumer, (List) input);
    }
}
