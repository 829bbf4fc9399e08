package app.prefs;

import util.function.f_2;

class DelayOneNetworkSuccessHandler implements f_2 {

    final DelayOneExpiryHandler parent;

    DelayOneNetworkSuccessHandler(DelayOneExpiryHandler parent) {
        this.parent = parent;
    }

    @Override
    public void a(Object t) {
        Logger.log("CacheStrategies", "requestDelayOne, network success, handler:" + parent.entry);
        // The value parse() returns is dropped; only its effect on the entry matters.
        parent.entry.parse(t);
    }

}
