package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

/**
 * Handler for a sku's image zip; it always uses the IMAGE_ZIP download task.
 */
class ImageZipSkuLoader extends SkuDownloadFileHandler {
    ImageZipSkuLoader(Sku sku, boolean temp) {
        super(SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.IMAGE_ZIP), temp);
    }

    /**
     * The image ZIP's MD5, the checksum that isReady checks the download against.
     */
    @Override
    public String getFileName() {
        return descriptor.getSku().getRoomZipMd5();
    }
}
