/*
 * Extracts zip archives into a folder, either directly from a file or stream, or asynchronously
 * once a future file resolves. Entries are first written into a sibling folder named after the
 * target plus "_temp". Each file goes through AtomicFileOutputStream, with a CRC check when the
 * entry carries one. The temp folder is renamed onto the target only after every entry succeeds,
 * and any failure deletes both folders and is rethrown as a runtime exception.
 */
package download2;

import app.io.AtomicFileOutputStream;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.google.common.io.ByteStreams;

public final class ZipExtractor {

  /**
   * Runs unzipFile on executor once source completes; the returned future yields targetFolder or
   * fails with the extraction error.
   */
  public static ListenableFuture<File> unzipAsync(
      ListenableFuture<File> source, File targetFolder, Executor executor) {
    return Futures.transform(source, new FileCopier(targetFolder), executor);
  }

  /**
   * Creates an empty .nomedia marker if none exists; failures are logged and swallowed, so they
   * never stop extraction.
   */
  private static void createNoMediaFile(File targetFolder) {
    File noMedia = new File(targetFolder, ".nomedia");
    if (!noMedia.exists()) {
      try {
        if (!noMedia.createNewFile()) {
          throw new IOException("createNewFile() failed.");
        }
      } catch (Throwable t) {
        Logger.error("UnzipHelper", "Failed to create file " + noMedia.getAbsolutePath(), t);
      }
    }
  }

  public static void unzipFile(File inputFile, File targetFolder) {
    InputStream input = null;
    try {
      input = new FileInputStream(inputFile);
      unzipStream(input, targetFolder);
    } catch (Throwable t) {
      throw ExceptionUtils.asRuntimeException(t);
    } finally {
      IoUtils.closeQuietly(input);
    }
  }

  public static void unzipStream(InputStream inputStream, File targetFolder) {
    // For a target /data/x this is /data/x_temp, so partial output never appears under the final
    // name.
    File tmpTargetFolder = new File(targetFolder.getAbsolutePath() + "_temp");
    tmpTargetFolder.mkdirs();
    createNoMediaFile(tmpTargetFolder);

    InputStream in = null;
    ZipInputStream zin = null;

    try {
      in = new BufferedInputStream(inputStream);
      zin = new ZipInputStream(in);
      extractEntries(zin, tmpTargetFolder);
      // The finished folder is published by a single rename; if the rename fails, the catch below
      // removes the extracted files.
      if (!tmpTargetFolder.renameTo(targetFolder)) {
        throw new IOException(
            "Can't rename src=\"" + tmpTargetFolder + "\" to dst=\"" + targetFolder + "\"");
      }
    } catch (Throwable t) {
      FileUtils.deleteRecursive(tmpTargetFolder);
      // The target is deleted too, so a failed extraction leaves neither folder behind.
      FileUtils.deleteRecursive(targetFolder);
      throw ExceptionUtils.asRuntimeException(t);
    } finally {
      IoUtils.closeAllOf(zin, in, inputStream);
    }
  }

  private static void extractEntries(ZipInputStream zin, File targetFolder) throws IOException {
    ZipEntry zipEntry;
    while ((zipEntry = zin.getNextEntry()) != null) {
      final String zipEntryName = zipEntry.getName();
      final File dstFile = new File(targetFolder, zipEntryName);
      // prevent unsafe unzipping of entries such as "../../"
      String path = dstFile.getCanonicalPath();
      String targetPath = targetFolder.getCanonicalPath();
      // The separator suffix matters: for target /data/x, an entry resolving to /data/xy passes a
      // bare startsWith check but lies outside the target.
      if (!path.equals(targetPath) && !path.startsWith(targetPath + File.separator)) {
        throw new SecurityException("zip file contains unsafe unzipping patterns, "
            + "dstFile canonicalPath=" + path);
      }

      if (zipEntry.isDirectory()) {
        dstFile.mkdirs();
      } else {
        // create parent folder if it does not exist
        File parentFile = dstFile.getParentFile();
        if (!parentFile.isDirectory()) {
          if (!parentFile.mkdirs()) {
            throw new IOException("mkdirs() failed at " + parentFile);
          }
        }
        // getCrc() returns -1 when the entry's CRC is unknown, which extractEntry treats as
        // nothing to verify.
        extractEntry(zin, dstFile, zipEntry.getCrc());
      }
    }
  }

  private static void extractEntry(ZipInputStream zin, File dstFile, long crc) throws IOException {
    AtomicFileOutputStream out = null;
    try {
      out = new AtomicFileOutputStream(dstFile);
      if (crc != -1) {
        out.setListener(new CrcVerifier(crc));
      }
      ByteStreams.copy(zin, out);
      // Reached only when the copy has finished; if the copy throws, out is closed without this
      // call.
      out.markSuccessful();
    } finally {
      // Close the zip entry before closing the output stream.
      IoUtils.closeQuietly(new ZipEntryCloser(zin));
      if (out != null) {
        out.close();
      }
    }
  }
}
