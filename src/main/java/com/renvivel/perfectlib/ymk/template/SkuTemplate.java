/*
 * Describes one SKU's template: its guid and lists of buttons, images, texts, display colors and
 * inputs, all starting empty. Image lookups find the first image node whose name matches a fixed
 * name and take its path; resolveFolderPath then turns a relative path into one under the SKU's
 * image-zip download folder while leaving http paths unchanged.
 */
package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import app.sku.SkuDownloadUtils;
import app.prefs.Logger;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
@Gsonlizable
public class SkuTemplate {
    private static final String TAG = "RoomJsonParser";

    public static final SkuTemplate EMPTY = new SkuTemplate();

    public final String attr_guid;
    public final List<Object> button;
    public final List<TemplateNode> image;
    public final List<TextAttr> text;
    public final List<ItemAttributes> display_color;
    public final List<InputAttr> input;

    private SkuTemplate() {
        attr_guid = "";
        button = Collections.emptyList();
        image = Collections.emptyList();
        text = Collections.emptyList();
        display_color = Collections.emptyList();
        input = Collections.emptyList();
    }

    /**
     * Empty input gives "". A value such as "img/a.png" with a download folder of "/d/" becomes
     * "/d/img/a.png", the two joined with no separator added; "https" values also start with
     * "http" and pass through. If the folder path can't be built, the failure is logged and the
     * relative value is returned.
     */
    private String resolveFolderPath(SkuDetail skuDetail, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        if (!value.startsWith("http")) {
            // not started with http -> treat as not absolute path, prepend the path
            try {
                String skuDownloadFolderPath = SkuDownloadUtils.buildDownloadPath(skuDetail,
                        SkuDownloadUtils.DownloadType.IMAGE_ZIP);
                value = skuDownloadFolderPath + value;
            } catch (Throwable t) {
                Logger.log(TAG, "[fillFolderPathIfNotHttp] failed, skuGuid=" + attr_guid);
            }
        }

        return value;
    }

    /**
     * Returns the path of the first image node named filename, or "" when none matches or the
     * search throws.
     */
    private String getImagePath(final String filename) {
        try {
            Optional<TemplateNode> result = FluentIterable.from(image).filter(node -> filename.equals(node.attr_name)).first();

            return result.isPresent() ? result.get().attr_path : "";
        } catch (Throwable t) {
            Logger.error(TAG, "[getImagePath]", t);
        }

        return "";
    }

    public String getMenuPopupPath(SkuDetail skuDetail) {
        return resolveFolderPath(skuDetail, getImagePath("menu_popup_n"));
    }

    /**
     * @return the thumbnail path, if empty then return the menu path
     */
    public String getThumbnailOrMenuPath(SkuDetail skuDetail) {
        String thumbnailPath = getThumbnailPath(skuDetail);
        return TextUtils.isEmpty(thumbnailPath) ? getMenuPath(skuDetail) : thumbnailPath;
    }

    public String getThumbnailPath(SkuDetail skuDetail) {
        return resolveFolderPath(skuDetail, getImagePath("sku_thumbnail"));
    }

    @SuppressWarnings("unused")
    public String getMenuPath(SkuDetail skuDetail) {
        return resolveFolderPath(skuDetail, getImagePath("menu"));
    }
}
