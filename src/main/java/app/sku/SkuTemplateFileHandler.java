/*
 * Handler for a sku's CONTENT_ZIP download. After extraction it parses makeup_template.xml from
 * the extracted folder and keeps the parse result. Call prepare first; getResult and release then
 * use that result.
 */
package app.sku;

import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.io.File;

import makeup.pattern.MakeupData;

class SkuTemplateFileHandler extends SkuDownloadFileHandler {
    /**
     * Null until prepare reaches parsing; it is set even when parsing reports an error, which
     * prepare then throws.
     */
    private TemplateBundle.ProcessResult processResult;

    SkuTemplateFileHandler(Sku sku, boolean useTempFile) {
        super(SkuDownloadUtils.createDownloadTask(sku, SkuDownloadUtils.DownloadType.CONTENT_ZIP), useTempFile);
    }

    private void checkProcessed() {
        if (processResult == null) {
            throw new IllegalStateException("ProcessResult is null. Maybe ZIP not exist, didn't call #unzipAndParse(), or parsing failed?");
        }
    }

    @Override
    public void prepare(boolean deleteDownload) {
        super.prepare(deleteDownload);
        // getPath gives the temp folder in temp-file mode and the final folder otherwise.
        String extractedDir = new File(getPath()).getAbsolutePath() + File.separator;
        processResult = TemplateBundle.parseTemplate(extractedDir, "makeup_template.xml", MakeupData.SourceType.SKU);
        Throwable throwable = processResult.getThrowable();
        if (throwable != null) {
            Logger.error("SkuDownloadFileHandlers", "parse template got exception, sku GUID: " + descriptor.getGuid(), throwable);
            throw ExceptionUtils.asRuntimeException(throwable);
        }
    }

    @Override
    public String getFileName() {
        return descriptor.getSku().getContentZipMd5();
    }

    public TemplateBundle.ProcessResult getResult() {
        checkProcessed();
        return processResult;
    }

    /**
     * Frees the parse result through TemplateBundle; throws IllegalStateException if prepare never
     * reached parsing.
     */
    public void release() {
        checkProcessed();
        TemplateBundle.release(processResult);
    }
}
