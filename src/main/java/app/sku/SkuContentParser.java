package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.util.Collections;
import java.util.Map;

/**
 * The content of one SKU whose zips lie already in its download folders (the preload of bundled
 * content copies them there): parse unzips the content, image and DFP zips that are in place and
 * pass their checksum, and parses the content's makeup_template.xml; insertToDatabase stores the
 * parsed template. Works through SkuDownloadController, the handlers of the SKU's three zips.
 */
public final class SkuContentParser {

    private final SkuDownloadController controller;

    public SkuContentParser(Sku sku) {
        this.controller = new SkuDownloadController(sku);
    }

    /**
     * Unzips each zip of the SKU that is ready (present, checksum matching) and parses the
     * template; deleteDownload removes the zips afterwards. A content zip that is missing leaves
     * nothing parsed, and getResult then throws IllegalStateException.
     */
    public void parse(boolean deleteDownload) {
        controller.setAutoDownload(deleteDownload);
    }

    /**
     * The parsed template's content.
     */
    public Result getResult() {
        return new Result(controller.getTemplate());
    }

    /**
     * Stores the parsed template (palettes, patterns, masks, ...) and frees the parse.
     */
    public void insertToDatabase() {
        TemplateBundle.saveTemplate(controller.getTemplate());
        controller.startDownload();
    }

    /**
     * A parsed SKU template.
     */
    public static final class Result {
        private final TemplateBundle.Template template;

        Result(TemplateBundle.Template template) {
            this.template = template;
        }

        /**
         * The resources the template names (ID-system components), by id.
         */
        public Map<String, ResourceEntry> getContents() {
            return Collections.unmodifiableMap(template.getResult().resources);
        }

        public TemplateBundle.Template getTemplate() {
            return template;
        }
    }
}
