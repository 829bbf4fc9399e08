package com.renvivel.perfectlib;

import java.io.File;
import java.lang.reflect.Field;

import app.endpoints.DownloadPaths;

/**
 * Test support for the surveys: puts the HairCareSurvey and hair colour survey singletons where a
 * new process has them. Each Robolectric test has its own application and folders while the
 * singletons live on, so their survey folders are taken again from this test's download paths and
 * no survey result is held. Call after {@link SdkTestSupport#initialize()}.
 */
public final class SurveyTestSupport {

    private SurveyTestSupport() {
    }

    public static void freshProcess() {
        final HairCareSurvey survey = HairCareSurvey.getInstance();
        set(survey, "recommendationDir", new File(DownloadPaths.getHairCarePath(), "recommendation"));
        survey.recommendationId = null;
        final HairColorSurveyManager manager = HairColorSurveyManager.getInstance();
        set(manager, "recommendationDir", new File(DownloadPaths.getHairColorPath(), "recommendation"));
        manager.recommendationResult = null;
    }

    private static void set(Object owner, String name, Object value) {
        try {
            final Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
