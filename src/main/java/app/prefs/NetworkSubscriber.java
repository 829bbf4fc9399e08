/*
 * On each subscription, subscribes to the mapper's network Single on the io scheduler and hands
 * the emitter to both handlers. A success is then parsed and emitted, and a failure is logged and
 * passed on as the created Single's error.
 */
package app.prefs;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class NetworkSubscriber implements SingleOnSubscribe {

    final FallbackMapper mapper;

    NetworkSubscriber(FallbackMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        mapper.source.observeOn(Schedulers.io())
                .subscribe(
                        new RequestDelayOneSuccessHandler(this, emitter),
                        new RequestDelayOneErrorHandler(this, emitter));
    }

}
