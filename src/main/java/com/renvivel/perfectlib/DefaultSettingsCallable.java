package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Stateless shared task; each call() asks requestAppSetting again, nothing is cached here.
 */
final class DefaultSettingsCallable implements Callable {
    private static final DefaultSettingsCallable INSTANCE = new DefaultSettingsCallable();

    private DefaultSettingsCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return HairColorSurveyManager.requestAppSetting();
    }
}
