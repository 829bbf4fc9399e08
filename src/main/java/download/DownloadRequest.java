package download;

/**
 * A file to download into the SDK's download folder: app.endpoints.DownloadPaths builds its folder
 * and file path from the directory name, the id and the cache key, and the file comes from the
 * download url.
 */
public interface DownloadRequest {
    long getId();

    String getCacheKey();

    String getDirectoryName();

    String getTag();

    String getDownloadUrl();
}
