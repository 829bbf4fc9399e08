/*
 * Builds on-disk paths for downloaded SDK content under one base root. The root is the storage
 * path when the test switch is on and the app files directory otherwise, and that switch is fixed
 * to false here. Most getters append a fixed subfolder to getDownloadRoot, and the request-based
 * getters add the directory name, id and cache key. prepareFile differs: it creates an empty file
 * under the TempPaths temp tree, named after the URI's last path segment.
 */
package app.endpoints;

import android.text.TextUtils;

import app.core.SdkApplication;
import download.DownloadRequest;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public final class DownloadPaths {
  /**
   * Returns null instead of throwing when path is empty or when creating the folders or the file
   * fails.
   */
  public static File prepareFile(String path, URI uri) {
    try {
      Preconditions.checkArgument(!TextUtils.isEmpty(path), "folderName can't be empty");
      return buildFile(path, uri);
    } catch (Throwable t) {
      return null;
    }
  }

  public static String getDownloadRoot() {
    return getBaseRoot() + "/mcsdk/download";
  }

  /**
   * Example: directory "look", id 1 and cache key "t2" give <root>/mcsdk/download/look/1_t2.
   */
  public static String getDownloadFolder(DownloadRequest request) {
    return getBaseRoot() + "/mcsdk/download/"
        + request.getDirectoryName() + "/" + request.getId() + "_" + request.getCacheKey();
  }

  private static File buildFile(String path, URI uri) throws IOException {
    // Only the last segment of the URI path is kept, so a path ending a/b/x.zip gives x.zip.
    String name = new File(uri.getPath()).getName();
    String filePath = TempPaths.getTempPath() + "/mcsdk/download/"
        + path + "/" + name;

    File file = new File(filePath);
    File dir = file.getParentFile();
    // The boolean results of mkdirs and createNewFile are ignored, so an existing file is returned
    // as is. A folder that could not be made surfaces as an IOException from createNewFile.
    dir.mkdirs();
    file.createNewFile();

    return file;
  }

  /**
   * The download root with its separator, for paths given relative to it.
   */
  public static String getRoot() {
    return getDownloadRoot() + "/";
  }

  public static String getInplaceDownloadRoot() {
    return DownloadPaths.getDownloadRoot() + "/inplace";
  }

  /**
   * Example: directory "look", id 1, cache key "t2" and URL path ending "x.zip" give
   * <root>/mcsdk/download/look/1_t2_x.zip. This is a sibling of getDownloadFolder's path, not a
   * file inside it. URI.create throws on a malformed URL.
   */
  public static String getDownloadFilePath(DownloadRequest request) {
    return getBaseRoot() + "/mcsdk/download/"
        + request.getDirectoryName() + "/" + request.getId() + "_" + request.getCacheKey() + "_"
        + new File(URI.create(request.getDownloadUrl()).getPath()).getName();
  }

  public static String getIdSystemDataPath() {
    return getDownloadRoot() + "/id_system_data";
  }

  public static String getHairCarePath() {
    return getDownloadRoot() + "/hair_care";
  }

  public static String getHairColorPath() {
    return getDownloadRoot() + "/hair_color";
  }

  public static String getImagePath() {
    return getDownloadRoot() + "/image";
  }

  public static String getBaseRoot() {
    if (isTestDownloadEnabled()) {
      return SdkApplication.getStoragePath();
    } else {
      return SdkApplication.getFilesDirPath();
    }
  }

  /**
   * Fixed to false, so getBaseRoot picks the app files directory on every call.
   */
  public static boolean isTestDownloadEnabled() {
    return false;
  }
}
