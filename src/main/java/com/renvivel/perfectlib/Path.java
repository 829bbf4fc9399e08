/*
 * Holds an immutable location made of a flag and a path string, which other classes in this
 * package read directly through package-private fields. The private constructor throws
 * NullPointerException on a null path and then passes it through ensureTrailingSlash. assets() is
 * the only factory, and it always sets the flag to true.
 */
package com.renvivel.perfectlib;

import static com.google.common.base.Preconditions.checkNotNull;
import static app.io.IoUtils.ensureTrailingSlash;
import static com.google.common.base.MoreObjects.toStringHelper;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class Path
{
    private Path(boolean fromAssets, final String path)
    {
        this.fromAssets = fromAssets;
        this.path = ensureTrailingSlash(checkNotNull(path, "path can't be null"));
    }

    public static Path assets(final String path)
    {
        return new Path(true, path);
    }

    final boolean fromAssets;
    final String path;

    @Override
    public String toString()
    {
        return toStringHelper("Path")
                .add("isAssets", fromAssets)
                .add("path", path)
                .toString();
    }
}
