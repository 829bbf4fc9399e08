/*
 * Captures a key and, when called, returns TemplateResolver.SkuSetHelper.access$4100 for that key,
 * so the lookup can run as a Callable.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.concurrent.Callable;

final class LoadTemplateTask implements Callable {

    private final String key;

    private LoadTemplateTask(String key) {
        this.key = key;
    }

    public static Callable create(String key) {
        return new LoadTemplateTask(key);
    }

    @Override
    public Object call() {
        return TemplateResolver.SkuSetHelper.access$4100(key);
    }
}
