package com.renvivel.perfectlib.ymk.template;

import makeup.pattern.MakeupData;

/**
 * The template version the SDK reads, and the parse and store of a template folder under the
 * names the preload of bundled content uses.
 */
public final class TemplateUtils {

    /**
     * Content that needs a newer template version than this is refused.
     */
    public static final float currentMakeupVersion = TemplateBundle.MAKEUP_VERSION;

    private TemplateUtils() {
    }

    /**
     * Parses the template file of a folder (ending with a separator).
     */
    public static ParsedTemplate parse(String folder, String fileName, MakeupData.SourceType sourceType) {
        final TemplateBundle.ProcessResult result = TemplateBundle.parseTemplate(folder, fileName, sourceType);
        // A folder whose template can't be read fails the parse (the preload reports that
        // component under its id and stores nothing of it).
        if (result.getError() != null) {
            throw app.prefs.ExceptionUtils.asRuntimeException(result.getError());
        }
        return new ParsedTemplate(result.getResult(), result.getError());
    }

    /**
     * Stores a parsed template; one that failed to parse stores nothing.
     */
    public static void save(ParsedTemplate template) {
        TemplateBundle.saveTemplate(template);
    }

    /**
     * A parsed template folder.
     */
    public static final class ParsedTemplate extends TemplateBundle.Template {
        ParsedTemplate(TemplateParser.TemplateResult result, Throwable error) {
            super(result, error);
        }
    }
}
