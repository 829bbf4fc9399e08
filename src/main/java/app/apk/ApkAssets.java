/*
 * Finds the installed APK through the application info, opens it as a ZipFile, and either extracts
 * one entry to a file or returns a stream over it. copyAsset and openAsset add the "assets/"
 * prefix, while extractAsset and openAssetFromZip take the full entry path. Each call opens its
 * own ZipFile; extraction closes it when done, and streaming leaves it open for the returned
 * stream.
 */
package app.apk;

import android.content.Context;

import app.zip.UnzipEntryStream;
import app.zip.ZipEntryExtractor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Utility class that is used to pull assets from inside of the APK.
 */
public final class ApkAssets {

    /**
     * Copy an asset into a destination file.
     */
    public static void copyAsset(Context context, String assetFileName, File destFile) throws IOException {

        String name = "assets/" + assetFileName; /* Entries in APK zips look like "assets/"... */
        extractAsset(context, name, destFile);
    }

    public static InputStream openAsset(Context context, String assetFileName) {

        String name = "assets/" + assetFileName; /* Entries in APK zips look like "assets/"... */
        return openAssetFromZip(context, name);
    }

    /**
     * Any failure while opening, including a checked IOException, propagates unchanged though
     * undeclared, so openAsset can still end in an IOException.
     */
    public static ZipFile openApkZip(Context context) {
        try {
            return new ZipFile(getApkFile(context));
        } catch (Throwable t) {
            /* Rethrow unchanged without declaring the checked exception. */
            throw sneakyThrow(t);
        }
    }

    public static void extractAsset(Context context, String name, File destFile)
            throws IOException {

        ZipFile zip = openApkZip(context);
        try {
            ZipEntryExtractor.extractEntry(zip, name, destFile);
        } finally {
            // A close failure is swallowed so it never replaces an exception thrown by the
            // extraction.
            try {
                zip.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static InputStream openAssetFromZip(Context context, String name) {
        ZipFile zip = openApkZip(context);
        boolean ok = false;
        try {
            InputStream result = UnzipEntryStream.create(zip, name, true);
            ok = true;
            return result;
        } finally {
            // The zip is closed here only when create throws; on success it stays open while the
            // caller reads the returned stream.
            if (!ok) {
                try {
                    zip.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static File getApkFile(Context context) {
        return new File(context.getApplicationInfo().sourceDir);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable leaves as is and no value is ever returned.
        throw (T) thrown;
    }
}
