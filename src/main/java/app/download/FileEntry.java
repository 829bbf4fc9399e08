package app.download;

import javax.annotation.Nonnull;

/**
 * Concrete entry whose base directory is fixed when it is built.
 */
final class FileEntry extends AssetEntry/*Template asset entry**/ {

    @Nonnull
    final String path/**default cache path**/;

    FileEntry(@Nonnull String fileName,
              @Nonnull String source,
              boolean atomicWrite /**asset write mode**/,
              /**default cache path**/ @Nonnull String cacheEntryName) {
        super(fileName,source,atomicWrite );
        // Callers pass the default cache path here, so getPath() returns the base under which
        // resolvePath creates name/fileName.
        this.path = cacheEntryName/**default cache path**/;
    }

    @Override
    @Nonnull
    public String getPath() {
        return path;
    }
}
