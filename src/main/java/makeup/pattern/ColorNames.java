package makeup.pattern;

import com.google.common.base.Strings;

/**
 * The names under which a look's and a pattern's thumbnails are stored: a look's thumbnail is the
 * name it was given, a pattern's colour style is named by its colour set.
 */
final class ColorNames {
    private ColorNames() {
    }

    static String lookupName(String thumbnail) {
        return Strings.nullToEmpty(thumbnail);
    }

    static String lookupColorStyleName(String colorSetGuid, BeautyFeature styleType) {
        return Strings.nullToEmpty(colorSetGuid);
    }
}
