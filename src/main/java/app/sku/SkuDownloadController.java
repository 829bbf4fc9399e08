/*
 * Groups the three download handlers of one sku (content, image ZIP and DFP), all built with temp
 * false, and exposes the content handler's result as the template.
 */
package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import com.google.common.collect.ImmutableList;

public class SkuDownloadController extends SkuHolder {
    private final SkuTemplateFileHandler contentTask;
    private final ImageZipSkuLoader imageZipTask;
    private final SkuDfpFileHandler dfpTask;

    public SkuDownloadController(Sku sku) {
        super(sku);
        this.contentTask = new SkuTemplateFileHandler(sku, false);
        this.imageZipTask = new ImageZipSkuLoader(sku, false);
        this.dfpTask = new SkuDfpFileHandler(sku, false);
    }

    public TemplateBundle.Template getTemplate() {
        return contentTask.getResult();
    }

    public void setAutoDownload(boolean isAuto) {
        for (SkuFileHandler task : ImmutableList.of(this.contentTask, this.imageZipTask, this.dfpTask)) {
            // Only handlers whose isReady is true get prepare called; the rest are left untouched.
            if (task.isReady()) {
                task.prepare(isAuto);
            }
        }
    }

    public void startDownload() {
        // Only the content handler is released here; the image and DFP handlers are not touched.
        this.contentTask.release();
    }
}
