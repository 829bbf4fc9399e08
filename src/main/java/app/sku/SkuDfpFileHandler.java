/*
 * Handler for a sku's DFP_ZIP download; the expected checksum is the sku's DFP zip MD5, which the
 * base class compares in isReady.
 */
package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

class SkuDfpFileHandler extends SkuDownloadFileHandler {
    SkuDfpFileHandler(Sku sku, boolean useTempFile) {
        super(SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.DFP_ZIP), useTempFile);
    }

    @Override
    public String getFileName() {
        return descriptor.getSku().getDfpZipMd5();
    }
}
