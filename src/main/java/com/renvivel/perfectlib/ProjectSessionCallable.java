/*
 * Callable that, when called, builds session info from one bound Project.Session through
 * ApplyEffectUtility.buildSessionInfo.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ProjectSessionCallable implements Callable
{
    private final Project.Session session;

    private ProjectSessionCallable(final Project.Session session)
    {
        this.session = session;
    }

    public static Callable create(final Project.Session session)
    {
        return new ProjectSessionCallable(session);
    }

    @Override
    public Object call() throws Exception
    {
        // The session is read only when call runs, not at creation.
        return ApplyEffectUtility.buildSessionInfo(session);
    }

}
