/*
 * Lifecycle of a downloaded sku file: check it with isReady, then extract it with prepare.
 */
package app.sku;

public interface SkuFileHandler {
    void prepare(boolean deleteDownload);

    String getFileName();

    boolean isReady();
}
