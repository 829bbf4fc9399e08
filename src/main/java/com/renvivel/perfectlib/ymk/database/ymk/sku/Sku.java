/*
 * Holds SKU metadata parsed from JSON by Gson, with nested types for shade mappings, template info
 * and per-item data. Private no-argument constructors and field initialisers set defaults such as
 * empty strings, -1, empty lists, shared DEFAULT objects or null, so fields the JSON leaves out
 * keep those values when Gson builds objects through them. fromJson and toJson convert to and from
 * JSON, and toBuilder wraps the object in a SkuDetail. ItemContentTemplate answers lookups by
 * attribute name over its image, text and input lists, returning an empty string when nothing
 * matches.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import app.json.gson.GsonHolder;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.InputAttr;
import com.renvivel.perfectlib.ymk.template.ImageAttr;
import com.renvivel.perfectlib.ymk.template.ItemAttributes;
import com.renvivel.perfectlib.ymk.template.TemplateInfo;
import com.renvivel.perfectlib.ymk.template.TextAttr;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import app.look.LookAttributes;
import app.look.LookTemplate;
import app.look.Palette;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class Sku {
    /**
     * Transient, so Gson neither reads nor writes it; isParsed only reports its value.
     */
    private transient boolean parsed;
    public final String content_zip;
    public final String content_zip_md5;
    public final long customerId;
    public final long endDate;
    public final SkuInfo2 info;
    public final long lastModified;

    /**
     * Mapped to the JSON key "default" because default is a reserved word in Java and cannot be a
     * field name.
     */
    @SerializedName("default")
    public final boolean isDefault;
    public final int statusCode;
    public final boolean hide;
    public final String vendor;
    public final String type;
    public final String subType;
    public final String productId;
    public final String sourceVendor;
    public final String sourceCustomerId;
    public final String skuGUID;
    public final String skuName;
    public final String skuLongName;
    public final long skuId;
    public final long startDate;
    public final String sku_images_room_zip;
    public final String sku_images_room_zip_md5;
    public final String sku_images_dfp_zip;
    public final String sku_images_dfp_zip_md5;
    public final List<Object> subItems;
    public final List<SkuItemData> items;
    public final String hidden;
    /**
     * Stays null when the JSON has no extraInfo object, so read it with a null check.
     */
    public final ShadeMappings extraInfo;

    /**
     * Gson calls this private constructor when one exists, then sets by reflection the final
     * fields present in the JSON; anything absent keeps the value set here, for example skuId
     * stays -1 and items stays an empty list.
     */
    private Sku() {
        this.skuId = -1L;
        this.type = "";
        this.subType = "";
        this.skuName = "";
        this.skuLongName = "";
        this.skuGUID = "";
        this.vendor = "";
        this.startDate = -1L;
        this.endDate = -1L;
        this.lastModified = -1L;
        this.items = Collections.emptyList();
        this.subItems = Collections.emptyList();
        this.statusCode = -1;
        this.customerId = -1L;
        this.sourceCustomerId = "";
        this.sourceVendor = "";
        this.productId = "";
        this.hide = false;
        this.info = SkuInfo2.DEFAULT;
        this.extraInfo = null;
        this.isDefault = false;
        this.content_zip = "";
        this.sku_images_room_zip = "";
        this.sku_images_dfp_zip = "";
        this.content_zip_md5 = "";
        this.sku_images_room_zip_md5 = "";
        this.sku_images_dfp_zip_md5 = "";
        this.hidden = "";
    }

    public enum SkuStatus {
        UNKNOWN(-1),
        OK(0),
        NOT_FOUND(1),
        NOT_SUPPORT(2);

        private final int code;

        SkuStatus(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the constants by code; a code with no constant, such as 5, falls
         * through to UNKNOWN, and -1 reaches UNKNOWN through its own code.
         */
        public static SkuStatus fromCode(int code) {
            for (SkuStatus skuStatus : values()) {
                if (skuStatus.code == code) {
                    return skuStatus;
                }
            }
            return UNKNOWN;
        }
    }

    public static Sku fromJson(String json) {
        return GsonHolder.gson.fromJson(json, Sku.class);
    }

    /**
     * statusCode defaults to -1, so a Sku whose JSON omits it reports UNKNOWN.
     */
    public SkuStatus getStatus() {
        return SkuStatus.fromCode(this.statusCode);
    }

    public long getSkuId() {
        return this.skuId;
    }

    public String getSkuGuid() {
        return this.skuGUID;
    }

    public String getGuid() {
        return this.skuGUID;
    }

    /**
     * The row this metadata is stored as, as toBuilder.
     */
    public SkuDetail toSkuDetail() {
        return toBuilder();
    }

    public String getType() {
        return this.type;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public List<SkuItemData> getItems() {
        return this.items;
    }

    public String getRoomZip() {
        return this.sku_images_room_zip;
    }

    public String getDfpZip() {
        return this.sku_images_dfp_zip;
    }

    public String getContentZip() {
        return this.content_zip;
    }

    public String getRoomZipMd5() {
        return this.sku_images_room_zip_md5;
    }

    public String getContentZipMd5() {
        return this.content_zip_md5;
    }

    public String getDfpZipMd5() {
        return this.sku_images_dfp_zip_md5;
    }

    public boolean isParsed() {
        return this.parsed;
    }

    /**
     * Writes with GsonHolder.stringGson while fromJson reads with GsonHolder.gson, so output and
     * input go through two different Gson instances.
     */
    public String toJson() {
        return GsonHolder.stringGson.toJson(this);
    }

    /**
     * Builds a new SkuDetail from this object on each call.
     */
    public SkuDetail toBuilder() {
        return new SkuDetail(this);
    }

    @Override
    public String toString() {
        // Returns only the GUID, so logging a Sku shows its GUID rather than its fields.
        return this.skuGUID;
    }

    /**
     * Shade-finder lookup tables keyed by item GUID, read from the extraInfo object of the SKU
     * JSON.
     */
    @Gsonlizable
    public static final class ShadeMappings {
        private final Map<String, String> shadeFinderV4ItemGuidToneMapping;
        private final Map<String, WcldTable> shadeFinderV4ItemGuidWcldMapping;
        /**
         * Initialised at its declaration rather than in the constructor; the initialiser runs when
         * Gson goes through the no-argument constructor, so an absent key leaves an empty map.
         */
        private final Map<String, float[]> shadeFinderV4ItemGuidLabMapping = Collections.emptyMap();

        private ShadeMappings() {
            this.shadeFinderV4ItemGuidToneMapping = Collections.emptyMap();
            this.shadeFinderV4ItemGuidWcldMapping = Collections.emptyMap();
        }

        /**
         * Passes the field through CollectionUtils.nullToEmptyMap before handing it out, unlike
         * the Lab getter below.
         */
        public Map<String, WcldTable> getShadeFinderV4ItemGuidWcldMapping() {
            return CollectionUtils.nullToEmptyMap(this.shadeFinderV4ItemGuidWcldMapping);
        }

        /**
         * Returns the field as stored; an explicit JSON null for this key would reach the caller
         * as null, since Gson sets non-primitive fields to null.
         */
        public Map<String, float[]> getShadeFinderV4ItemGuidLabMapping() {
            return this.shadeFinderV4ItemGuidLabMapping;
        }
    }

    /**
     * Template info for the SKU; DEFAULT is the shared instance Sku's constructor uses when the
     * JSON has no info object, and its values come from the field initialisers.
     */
    @Gsonlizable
    public static final class SkuInfo2 {
        static final SkuInfo2 DEFAULT = new SkuInfo2();
        public final TemplateInfo room = TemplateInfo.EMPTY;
        public final ExtraSkuInfo extraskuinfo = ExtraSkuInfo.DEFAULT;

        private SkuInfo2() {
        }

        /**
         * Mode flags that default to edit mode on and live mode off when the JSON omits them.
         */
        @Gsonlizable
        private static final class ExtraSkuInfo {
            static final ExtraSkuInfo DEFAULT = new ExtraSkuInfo();
            public final boolean editMode;
            public final boolean liveMode;

            private ExtraSkuInfo() {
                this.editMode = true;
                this.liveMode = false;
            }
        }
    }

    /**
     * One entry of the SKU's items array; its constructor is public, every string defaults to
     * empty and customerInfo defaults to null.
     */
    @Gsonlizable
    public static class SkuItemData {
        /**
         * Kept as a raw JsonElement so any JSON shape is accepted; getCustomerInfoText renders it
         * back to text.
         */
        public final JsonElement customerInfo;
        public final String shadeId;
        public final String itemGUID;
        public final String freeSampleURL;
        public final String shoppingURL;
        public final String moreInfoURL;
        public final boolean hot;
        public final String itemThumbnailURL;
        public final String itemDescription;
        public final ItemContentHolder info;

        public SkuItemData() {
            this.itemGUID = "";
            this.freeSampleURL = "";
            this.shoppingURL = "";
            this.moreInfoURL = "";
            this.hot = false;
            this.shadeId = "";
            this.info = ItemContentHolder.DEFAULT;
            this.itemThumbnailURL = "";
            this.itemDescription = "";
            this.customerInfo = null;
        }

        public String getItemGuid() {
            return this.itemGUID;
        }

        public String getShoppingUrl() {
            return this.shoppingURL;
        }

        public String getItemDescription() {
            return this.itemDescription;
        }

        public String getFreeSampleUrl() {
            return this.freeSampleURL;
        }

        public String getMoreInfoUrl() {
            return this.moreInfoURL;
        }

        public boolean isHot() {
            return this.hot;
        }

        public String getCustomerInfoText() {
            // Reads the field once into a local, then gives "" when it is null and the element's
            // JSON text otherwise, for example an object {"a":1} comes back as the string {"a":1}.
            JsonElement customerInfo = this.customerInfo;
            return customerInfo == null ? "" : customerInfo.toString();
        }

        /**
         * Wrapper for the itemContent object of an item's info; DEFAULT carries
         * ItemContentTemplate.DEFAULT, so info.itemContent is non-null for an item whose JSON
         * omits info.
         */
        @Gsonlizable
        public static final class ItemContentHolder {
            public static final ItemContentHolder DEFAULT = new ItemContentHolder();
            public final ItemContentTemplate itemContent;

            private ItemContentHolder() {
                this.itemContent = ItemContentTemplate.DEFAULT;
            }

            /**
             * Attribute lists of one item, with palettes, colors and patterns read from the JSON
             * keys palette, color and pattern; each list starts empty so absent keys leave nothing
             * to search.
             */
            @Gsonlizable
            public static final class ItemContentTemplate {
                static final ItemContentTemplate DEFAULT = new ItemContentTemplate();
                public final List<Object> button = Collections.emptyList();
                public final List<ImageAttr> image = Collections.emptyList();
                public final List<TextAttr> text = Collections.emptyList();
                public final List<ItemAttributes> display_color = Collections.emptyList();
                public final List<InputAttr> input = Collections.emptyList();

                @SerializedName("palette")
                public final List<Palette> palettes = Collections.emptyList();

                @SerializedName("color")
                public final List<LookAttributes> colors = Collections.emptyList();

                @SerializedName("pattern")
                public final List<LookTemplate> patterns = Collections.emptyList();

                private ItemContentTemplate() {
                }

                /**
                 * Returns attr_path of the first image whose attr_name equals attrName, or "" when
                 * none matches; any Throwable, for example from a null image list set by a JSON
                 * null, is logged at debug level and also gives "". A match whose attr_path is
                 * null returns null, not "". Example: with images [{attr_name "item_thumbnail",
                 * attr_path "a.png"}], findImagePath("item_thumbnail") gives "a.png".
                 */
                private String findImagePath(String attrName) {
                    try {
                        Optional<ImageAttr> match = FluentIterable.from(this.image).filter(ImageAttrPredicate.ofAttrName(attrName)).first();
                        if (match.isPresent()) {
                            return match.get().attr_path;
                        }
                    } catch (Throwable e) {
                        Logger.debug("SkuMetadata", "[getImagePath]", e);
                    }
                    return "";
                }

                /**
                 * Same lookup over the text list returning attr_value; the lambda calls equals on
                 * attrName, so a TextAttr whose attr_name is null simply fails to match.
                 */
                private String findTextValue(String attrName) {
                    try {
                        Optional<TextAttr> match = FluentIterable.from(this.text).filter(textAttr -> attrName.equals(textAttr.attr_name)).first();
                        if (match.isPresent()) {
                            return match.get().attr_value;
                        }
                    } catch (Throwable e) {
                        Logger.debug("SkuMetadata", "[getTextValue]", e);
                    }
                    return "";
                }

                /**
                 * Same lookup over the input list returning attr_hidden, the string the slider
                 * getters below hand back.
                 */
                private String findInputHidden(String attrName) {
                    try {
                        Optional<InputAttr> match = FluentIterable.from(this.input).filter(inputAttr -> attrName.equals(inputAttr.attr_name)).first();
                        if (match.isPresent()) {
                            return match.get().attr_hidden;
                        }
                    } catch (Throwable e) {
                        Logger.debug("SkuMetadata", "[getInputHidden]", e);
                    }
                    return "";
                }

                public String getItemThumbnail() {
                    return findImagePath("item_thumbnail");
                }

                public String getItemThumbnailIndexed() {
                    return findImagePath("item_thumbnail_indexed");
                }

                /**
                 * These Path and Is getters only forward to other getters in this class, so both
                 * names of each pair give the same value.
                 */
                public String getItemThumbnailPath() {
                    return getItemThumbnail();
                }

                public String getItemThumbnailIndexedPath() {
                    return getItemThumbnailIndexed();
                }

                public String getIsIntensitySliderHidden() {
                    return getIntensitySliderHidden();
                }

                public String getIsRadiusSliderHidden() {
                    return getRadiusSliderHidden();
                }

                public String getIsHiddenIntensitySliderHidden() {
                    return getHiddenIntensitySliderHidden();
                }

                public String getIsShineIntensitySliderHidden() {
                    return getShineIntensitySliderHidden();
                }

                public String getItemPaletteThumbnail() {
                    return findImagePath("item_palette_thumbnail");
                }

                public String getItemName() {
                    return findTextValue("item_name");
                }

                public String getItemLongName() {
                    return findTextValue("item_long_name");
                }

                /**
                 * Unlike the lookups above, takes the first display_color entry whatever its name
                 * and returns its attr_color_list; an empty list gives "".
                 */
                public String getDisplayColorList() {
                    try {
                        Optional<ItemAttributes> match = FluentIterable.from(this.display_color).first();
                        if (match.isPresent()) {
                            return match.get().attr_color_list;
                        }
                    } catch (Throwable e) {
                        Logger.debug("SkuMetadata", "[getDisplayColor]", e);
                    }
                    return "";
                }

                /**
                 * Gives attr_hidden of the input named "item_intensity_slider", or "" if the item
                 * has no such input; the other three slider getters follow the same pattern with
                 * their own names.
                 */
                public String getIntensitySliderHidden() {
                    return findInputHidden("item_intensity_slider");
                }

                public String getRadiusSliderHidden() {
                    return findInputHidden("item_radius_slider");
                }

                public String getHiddenIntensitySliderHidden() {
                    return findInputHidden("item_hidden_intensity_slider");
                }

                public String getShineIntensitySliderHidden() {
                    return findInputHidden("item_shine_intensity_slider");
                }
            }
        }
    }
}
