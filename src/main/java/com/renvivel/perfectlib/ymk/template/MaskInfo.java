/*
 * Holds one mask row of a pattern as an immutable value and turns it into the ContentValues of its
 * table row. The path and texture lists are copied into immutable lists on construction, while
 * extra stays raw JSON text that the shape, image and second source getters parse again on each
 * call. Builder derives a changed copy: it starts from an existing mask, lets only the extra JSON
 * and the texture list change, and builds a new MaskInfo, leaving the source mask as it was.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

import app.prefs.Logger;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

/**
 * One mask of a pattern as the MaskInfo table keeps it: the pattern guid, the mask's order, its
 * files, its anchors as JSON (ExtraData), the texture files (Ext_1), the color set guid of a
 * colored mask (Ext_2), the obb and occluder files and the hair warping strength.
 */
public class MaskInfo {
    private final String patternId;
    private final String order;
    private final List<String> maskPaths;
    private final String extra;
    private final List<String> textureSrc;
    private final String colorSetGuid;
    private final List<String> obbPaths;
    private final List<String> occluderPaths;
    private final int hairWarpingStrength;

    public MaskInfo(String patternId, String order, Collection<String> maskPaths, String extra,
                    Collection<String> textureSrc, String colorSetGuid, Collection<String> obbPaths,
                    Collection<String> occluderPaths, int hairWarpingStrength) {
        this.patternId = patternId;
        this.order = order;
        // ImmutableList.copyOf throws NullPointerException for a null collection or a null
        // element, so all four list arguments must be non-null and free of nulls; later changes to
        // the caller's collections don't reach this object.
        this.maskPaths = ImmutableList.copyOf(maskPaths);
        this.extra = extra;
        this.textureSrc = ImmutableList.copyOf(textureSrc);
        this.colorSetGuid = colorSetGuid;
        this.obbPaths = ImmutableList.copyOf(obbPaths);
        this.occluderPaths = ImmutableList.copyOf(occluderPaths);
        this.hairWarpingStrength = hairWarpingStrength;
    }

    public String getPatternId() {
        return patternId;
    }

    /**
     * The guid of the pattern the mask belongs to.
     */
    public String getGuid() {
        return patternId;
    }

    public String getOrder() {
        return order;
    }

    public List<String> getMaskPaths() {
        return maskPaths;
    }

    public String getExtra() {
        return extra;
    }

    public List<String> getTextureSrc() {
        return textureSrc;
    }

    public String getColorSetGuid() {
        return colorSetGuid;
    }

    public List<String> getObbPaths() {
        return obbPaths;
    }

    public List<String> getOccluderPaths() {
        return occluderPaths;
    }

    public int getHairWarpingStrength() {
        return hairWarpingStrength;
    }

    public List<String> getShapeSrc3d() {
        return extraList("shapesrc3d");
    }

    public List<String> getImageSrc() {
        return extraList("imagesrc");
    }

    public List<String> getSecondSrc() {
        return extraList("secondsrc");
    }

    /**
     * The anchors and settings in the mask's extra data, or an empty object when it has none.
     */
    public JSONObject getExtraJson() {
        // Parses on every call, so callers get a new object they may change without touching
        // extra; any failure, whether null or malformed text, yields the empty object.
        try {
            return new JSONObject(extra);
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    /**
     * A missing key or a non-array value makes optJSONArray give null, which is passed to
     * StringListJson as is.
     */
    private List<String> extraList(String key) {
        return StringListJson.toStringList(getExtraJson().optJSONArray(key));
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("PatternId", patternId);
        cv.put("MaskOrder", order);
        cv.put("MaskPath", StringListJson.toJson(maskPaths));
        cv.put("ExtraData", extra);
        cv.put("Ext_1", StringListJson.toJson(textureSrc));
        cv.put("Ext_2", colorSetGuid);
        cv.put("ObbPath", StringListJson.toJson(obbPaths));
        cv.put("OccluderPath", StringListJson.toJson(occluderPaths));
        cv.put("HairWarpingStrength", hairWarpingStrength);
        return cv;
    }

    public static final class Builder {
        private final MaskInfo mask;
        private String extra;
        private List<String> textureSrc;

        public Builder(MaskInfo mask) {
            this.mask = mask;
            // Only extra and textureSrc are held in the builder; every other field is read from
            // the source mask when build runs.
            this.extra = mask.extra;
            this.textureSrc = mask.textureSrc;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setShapeSrc3d(List<String> paths) {
            return putExtra("shapesrc3d", paths);
        }

        public Builder setImageSrc(List<String> paths) {
            return putExtra("imagesrc", paths);
        }

        public Builder setSecondSrc(List<String> paths) {
            return putExtra("secondsrc", paths);
        }

        public Builder setTextureSrc(List<String> paths) {
            this.textureSrc = paths;
            return this;
        }

        /**
         * Each call reparses the current extra and writes it back, so a later setExtra discards
         * earlier putExtra changes; call setExtra first. When extra does not parse, the error is
         * logged and extra stays as it was, so the paths are dropped. Example: extra {"a":1} with
         * setImageSrc(["x.png"]) becomes {"a":1,"imagesrc":["x.png"]}.
         */
        private Builder putExtra(String key, List<String> paths) {
            try {
                final JSONObject json = new JSONObject(extra);
                json.put(key, new JSONArray(paths));
                extra = json.toString();
            } catch (Throwable e) {
                Logger.error("MaskInfo", "put " + key + " failed", e);
            }
            return this;
        }

        /**
         * A list given to setTextureSrc only goes through ImmutableList.copyOf here, so a null
         * list or element fails at build, not at the setter.
         */
        public MaskInfo build() {
            return new MaskInfo(mask.patternId, mask.order, mask.maskPaths, extra, textureSrc, mask.colorSetGuid,
                    mask.obbPaths, mask.occluderPaths, mask.hairWarpingStrength);
        }
    }
}
