/*
 * Upgrades an Android SQLite cache database in one pass: drops obsolete cache tables, adds two
 * columns, creates the Sku, SkuItem, ProductMaskList, ProductMaskDetail and DownloadImage tables
 * with indexes, then moves the JSON rows of SkuCache into Sku and SkuItem. Gson parses each
 * SkuCache row into SkuPayload, whose private constructor supplies defaults for absent keys, and
 * SkuRecord and SkuItemRecord flatten it into ContentValues keyed by the new column names. Items
 * are copied only while a matching palette or pattern row exists in the same database; otherwise
 * the SKU's cache is deleted through ApplyEffectUtility. The steps pass data only through the
 * database, so their order matters.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.FluentIterable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import app.look.LookAttributes;
import app.look.Palette;
import makeup.pattern.BeautyFeature;
import app.palette.dao.PaletteInfoDao;
import palette.PatternInfoDao;
import app.json.gson.GsonHolder;
import data.sqlite.SqliteUtils;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.ymk.database.ymk.sku.WcldTable;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.ImageAttr;
import com.renvivel.perfectlib.ymk.template.InputAttr;
import com.renvivel.perfectlib.ymk.template.ItemAttributes;
import com.renvivel.perfectlib.ymk.template.TemplateInfo;
import com.renvivel.perfectlib.ymk.template.TextAttr;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;
import app.database2.DatabaseUpgrade.SkuPayload.SkuItemPayload;

final class DatabaseUpgrade {

    /**
     * Log tag used by every step here, including the debug logs of the nested ItemContent lookups.
     */
    private static final String TAG = "DatabaseUpgrade_1_21";

    /**
     * Order matters: the indexes refer to tables made by createNewTables, and migrateSkuCache
     * writes into the new Sku and SkuItem tables, so neither can move before table creation. An
     * exception from any step propagates out of upgrade, and the steps after it do not run.
     */
    static void upgrade(SQLiteDatabase db) {
        dropUselessTables(db);
        alterTables(db);
        createNewTables(db);
        createNewTableIndexes(db);
        migrateSkuCache(db);
    }

    /**
     * IF EXISTS lets each drop succeed whether or not that table is present, so this step does not
     * fail on databases that never had some of these caches.
     */
    private static void dropUselessTables(final SQLiteDatabase db) {
        Logger.info(TAG, "[dropUselessTables] start");

        db.execSQL("DROP TABLE IF EXISTS SkuUpdateCache");
        db.execSQL("DROP TABLE IF EXISTS NoticeCache");
        db.execSQL("DROP TABLE IF EXISTS EventTemplate");
        db.execSQL("DROP TABLE IF EXISTS ContestCache");
        db.execSQL("DROP TABLE IF EXISTS MakeupCategoryCache");
        db.execSQL("DROP TABLE IF EXISTS FilmMetadataCache");
        db.execSQL("DROP TABLE IF EXISTS TemplateMetadataCache");

        Logger.info(TAG, "[dropUselessTables] end");
    }

    /**
     * SQLite's ADD COLUMN has no IF NOT EXISTS form, so this throws if either column is already
     * there; it expects to run once per database. DEFAULT 0 gives every existing row the value 0
     * in the new column.
     */
    private static void alterTables(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PatternPaletteInfo ADD isDeleted INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE IdSystemInfo ADD Size INTEGER DEFAULT 0");
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS throws when a table of that name exists, so these
     * tables must not exist before the upgrade.
     */
    private static void createNewTables(SQLiteDatabase db) {
        Logger.info(TAG, "[createNewTables] start");

        // UNIQUE (skuGuid) ON CONFLICT REPLACE means a second insert with the same GUID deletes
        // the earlier row and inserts the new one under a fresh _id; the -1 defaults mirror the -1
        // defaults of SkuPayload.
        final String CREATE_NEW_SKU_TABLE = "CREATE TABLE Sku (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "skuId BIGINT DEFAULT -1," +
                "skuGuid TEXT NOT NULL," +
                "name TEXT," +
                "longName TEXT," +
                "isDefault INTEGER DEFAULT 0," +
                "vendor TEXT," +
                "startDate BIGINT," +
                "endDate BIGINT," +
                "featureType TEXT," +
                "featureSubtype TEXT," +
                "lastModified INTEGER DEFAULT -1," +
                "info TEXT," +
                "customerId BIGINT DEFAULT -1," +
                "isDeleted INTEGER DEFAULT 0," +
                "extraInfo TEXT," +
                "hidden TEXT," +
                "UNIQUE (skuGuid) ON CONFLICT REPLACE" +
                ");";
        db.execSQL(CREATE_NEW_SKU_TABLE);

        // The pair (skuGuid, itemGuid) is unique, so one item GUID may appear under several SKUs.
        // The NOT NULL text columns are filled by SkuItemRecord, whose ItemContent getters return
        // an empty string when no attribute matches.
        final String CREATE_SKU_ITEM_TABLE = "CREATE TABLE SkuItem (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "itemGuid TEXT," +
                "skuGuid TEXT," +
                "isHot INTEGER DEFAULT 0," +
                "freeSampleUrl TEXT," +
                "shoppingUrl TEXT," +
                "moreInfoUrl TEXT," +
                "itemDescription TEXT," +
                "customerInfo TEXT," +
                "isDeleted INTEGER DEFAULT 0," +

                "itemThumbnailPath TEXT NOT NULL," +
                "itemThumbnailIndexedPath TEXT NOT NULL," +
                "itemPaletteThumbnail TEXT NOT NULL," +

                "displayColorList TEXT NOT NULL," +
                "colorNumber TEXT NOT NULL," +

                "itemName TEXT NOT NULL," +
                "itemLongName TEXT NOT NULL," +

                "isIntensitySliderHidden INTEGER DEFAULT 0," +
                "isRadiusSliderHidden INTEGER DEFAULT 0," +

                "isHiddenIntensitySliderHidden INTEGER DEFAULT 0," +
                "isShineIntensitySliderHidden TEXT," +

                "UNIQUE (skuGuid,itemGuid)" +
                ");";

        db.execSQL(CREATE_SKU_ITEM_TABLE);

        // One row per productGuid; re-inserting a GUID replaces the older row.
        final String CREATE_PRODUCT_MASK_LIST_TABLE = "CREATE TABLE ProductMaskList (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productGuid TEXT," +
                "lastModified INTEGER," +
                "featureType TEXT," +
                "UNIQUE (productGuid) ON CONFLICT REPLACE" +
                ");";
        db.execSQL(CREATE_PRODUCT_MASK_LIST_TABLE);

        // Uniqueness is per product and SKU pair, so one product can list many SKUs, and repeating
        // a pair replaces its row.
        final String CREATE_PRODUCT_MASK_DETAIL_TABLE = "CREATE TABLE ProductMaskDetail (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productGuid TEXT," +
                "skuGuid TEXT," +
                "featureType TEXT," +
                "UNIQUE (productGuid,skuGuid) ON CONFLICT REPLACE" +
                ");";
        db.execSQL(CREATE_PRODUCT_MASK_DETAIL_TABLE);

        // Uniqueness covers url and referenceId together: the same url under two referenceIds
        // keeps two rows, while the same pair twice keeps only the newer row.
        final String CREATE_DOWNLOAD_IMAGE_TABLE = "CREATE TABLE DownloadImage (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url TEXT," +
                "path TEXT," +
                "referenceId TEXT," +
                "size INTEGER DEFAULT 0," +
                "UNIQUE (url,referenceId) ON CONFLICT REPLACE" +
                ");";
        db.execSQL(CREATE_DOWNLOAD_IMAGE_TABLE);

        Logger.info(TAG, "[createNewTables] end");
    }

    /**
     * Runs the statements of every holder class in concatenation order; each refers to a table
     * that createNewTables must already have made.
     */
    private static void createNewTableIndexes(SQLiteDatabase db) {
        Logger.info(TAG, "[createNewTableIndexes] start");

        final Iterable<String> indexes = Iterables.concat(
                SkuIndexes.indexes,
                SkuItemIndexes.indexes,
                ProductMaskListIndexes.indexes,
                ProductMaskDetailIndexes.indexes,
                DownloadImageIndexes.indexes);

        for (String createIndex : indexes) {
            db.execSQL(createIndex);
        }

        Logger.info(TAG, "[createNewTableIndexes] end");
    }

    /**
     * Each nested holder keeps the CREATE INDEX statements for one new table, built by
     * CacheDatabaseSchema.createSingleColumnIndex; the JVM initialises a holder the first time
     * createNewTableIndexes reads its list.
     */
    private static final class SkuIndexes {
        static final List<String> indexes = Collections.singletonList(
                CacheDatabaseSchema.createSingleColumnIndex("index_sku_guid", "Sku", "skuGuid")
        );
    }

    private static final class SkuItemIndexes {
        static final List<String> indexes = Arrays.asList(
                CacheDatabaseSchema.createSingleColumnIndex("index_sku_item_guid", "SkuItem", "itemGuid"),
                CacheDatabaseSchema.createSingleColumnIndex("index_sku_item_sku_guid", "SkuItem", "skuGuid")
        );
    }

    private static final class ProductMaskListIndexes {
        static final List<String> indexes = Arrays.asList(
                CacheDatabaseSchema.createSingleColumnIndex("index_product_guid", "ProductMaskList", "productGuid"),
                CacheDatabaseSchema.createSingleColumnIndex("index_feature_type", "ProductMaskList", "featureType")
        );
    }

    private static final class ProductMaskDetailIndexes {
        static final List<String> indexes = Arrays.asList(
                CacheDatabaseSchema.createSingleColumnIndex("index_product_guid", "ProductMaskDetail", "productGuid"),
                CacheDatabaseSchema.createSingleColumnIndex("index_feature_type", "ProductMaskDetail", "featureType")
        );
    }

    private static final class DownloadImageIndexes {
        static final List<String> indexes = Arrays.asList(
                CacheDatabaseSchema.createSingleColumnIndex("index_downloaded_image_url", "DownloadImage", "url"),
                CacheDatabaseSchema.createSingleColumnIndex("index_downloaded_image_reference_id", "DownloadImage", "referenceId")
        );
    }

    /**
     * Reads every JsonString in SkuCache, stores a Sku row per entry, then stores its items as
     * SkuItem rows when their palette or pattern still exists in the same database. The cursor is
     * closed in the finally block on every exit, including the early return and exceptions.
     */
    private static void migrateSkuCache(final SQLiteDatabase db) {
        final Cursor cursor = db.query("SkuCache", new String[]{"JsonString"}, null, null, null, null, null, null);
        try {
        // The do/while below reads a row before it first calls moveToNext, so it relies on this
        // check having left the cursor on a row; when the check fails, nothing is migrated.
        if (!SqliteUtils.isValidCursor(cursor)) {
            return;
        }

        do {
            final String jsonString = cursor.getString(cursor.getColumnIndex("JsonString"));
            // Keys missing from the JSON keep the defaults set by SkuPayload's private
            // constructor, for example skuId -1 and an empty items list.
            final SkuPayload skuPayload = GsonHolder.gson.fromJson(jsonString, SkuPayload.class);
            // The Sku row is written before the items are checked, so it stays in the table even
            // when the items below lead to a deletion of the SKU's cache.
            insertSkuOrReplace(db, skuPayload.toRecord());
            final boolean isEmpty = CollectionUtils.isNullOrEmpty(skuPayload.items);
            if (isEmpty) {
                ApplyEffectUtility.deleteSkuCache(skuPayload.skuGUID, true);
                // Inside a do/while, continue jumps to the loop condition, so the cursor still
                // advances to the next SkuCache row.
                continue;
            }

            // The SKU's type string picks the item source: accessory features resolve items as
            // patterns, all others as palettes. Example: when isAccessory is true only
            // PatternInfoDao is queried and palette stays null, so the check below looks at
            // pattern alone.
            final boolean isAccessory = FeatureUtils.isAccessory(BeautyFeature.valueOfSkuFeatureType(skuPayload.type));
            for (final SkuItemPayload item : skuPayload.items) {
                Object pattern;
                Object palette;
                if (isAccessory) {
                    pattern = PatternInfoDao.getById(db, item.itemGUID);
                    palette = null;
                } else {
                    pattern = null;
                    palette = PaletteInfoDao.getById(db, item.itemGUID);
                }

                // Items are only copied while their palette or pattern is still present
                if ((!isAccessory && palette != null) || (isAccessory && pattern != null)) {
                    insertSkuItemOrReplace(db, new SkuItemRecord(skuPayload.skuGUID, item));
                } else {
                    // On the first item with no palette or pattern the SKU's cache is deleted and
                    // the item loop stops; items already inserted for this SKU remain in SkuItem,
                    // and the later items are not copied.
                    ApplyEffectUtility.deleteSkuCache(skuPayload.skuGUID, true);
                    break;
                }
            }
        } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes one Sku row through SQLiteDatabase.replace, which inserts or replaces by the unique
     * skuGuid. It returns the same record on success and null when replace reports -1; a thrown
     * error is logged and rethrown as an unchecked exception through ExceptionUtils.
     */
    private static SkuRecord insertSkuOrReplace(final SQLiteDatabase db, final SkuRecord record) {
        final ContentValues cv = record.toContentValues();

        try {
            final long id = db.replace("Sku", null, cv);
            if (id < 0) {
                Logger.warn(TAG, "[insertOrReplace] failed. id: " + id);
                return null;
            }
        } catch (final Throwable e) {
            Logger.error(TAG, "[insertOrReplace] error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }

        return record;
    }

    /**
     * Same pattern as insertSkuOrReplace for SkuItem: replace resolves a clash on (skuGuid,
     * itemGuid) by replacing the older row, a -1 result gives null, and a thrown error is logged
     * and rethrown.
     */
    private static SkuItemRecord insertSkuItemOrReplace(final SQLiteDatabase db, final SkuItemRecord record) {
        final ContentValues cv = record.toContentValues();

        try {
            final long id = db.replace("SkuItem", null, cv);
            if (id < 0) {
                Logger.warn(TAG, "[insertOrReplace] failed. id: " + id);
                return null;
            }
        } catch (final Throwable e) {
            Logger.error(TAG, "[insertOrReplace] error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }

        return record;
    }

    /**
     * Gson model of one SkuCache JSON entry. Only part of its fields reach the database: SkuRecord
     * copies the SKU fields and serialises info and extraInfo back to JSON, while items feed
     * SkuItemRecord.
     */
    @Gsonlizable
    public static final class SkuPayload {
        private final String content_zip;
        private final String sku_images_room_zip;
        private final String sku_images_dfp_zip;
        private final long skuId;
        private final String skuName;
        private final String vendor;
        private final String skuGUID;
        private final String type;
        private final String subType;
        private final long startDate;
        private final long endDate;
        private final long lastModified;
        private final long customerId;
        /**
         * Maps the JSON key default, which is a Java keyword, onto this field.
         */
        @SerializedName("default")
        private final boolean isDefault;
        private final String hidden;
        private final List<SkuItemPayload> items;
        private final List<Object> subItems;
        /**
         * Gson skips transient fields, so deleted stays false after parsing and SkuRecord writes
         * isDeleted as 0.
         */
        private transient boolean deleted;
        private final String skuLongName;
        private final SkuInfo2 info;
        private final String content_zip_md5;
        private final String sku_images_room_zip_md5;
        private final String sku_images_dfp_zip_md5;
        private final ExtraInfo extraInfo;
        private final String productId;
        private final int statusCode;
        private final String sourceCustomerId;
        private final String sourceVendor;
        private final boolean hide;

        /**
         * Gson uses this no-arg constructor and then sets only the fields present in the JSON, so
         * these values are what an entry without a given key ends up with; empty lists and the
         * shared INSTANCE objects keep the fields non-null when their key is absent.
         */
        private SkuPayload() {
            this.skuId = -1;
            this.skuName = "";
            this.vendor = "";
            this.skuGUID = "";
            this.type = "";
            this.subType = "";
            this.startDate = -1;
            this.endDate = -1;
            this.lastModified = -1;
            this.hidden = "";
            this.customerId = -1;
            this.isDefault = false;
            this.items = Collections.emptyList();
            this.skuLongName = "";
            this.info = SkuInfo2.INSTANCE;
            this.content_zip = "";
            this.sku_images_room_zip = "";
            this.sku_images_dfp_zip = "";
            this.content_zip_md5 = "";
            this.sku_images_room_zip_md5 = "";
            this.sku_images_dfp_zip_md5 = "";
            this.extraInfo = ExtraInfo.INSTANCE;
            this.productId = "";
            this.subItems = Collections.emptyList();
            this.statusCode = -1;
            this.sourceCustomerId = "";
            this.sourceVendor = "";
            this.hide = false;
        }

        /**
         * Default info block: room is TemplateInfo.EMPTY and extraskuinfo holds the edit and live
         * flags. SkuRecord stores the whole object as JSON in the Sku info column.
         */
        @Gsonlizable
        public static final class SkuInfo2 {
            static final SkuInfo2 INSTANCE = new SkuInfo2();

            @Gsonlizable
            private static final class EditLiveFlags {
                /**
                 * Shared default: edit mode on, live mode off, used when the JSON has no
                 * extraskuinfo.
                 */
                static final EditLiveFlags INSTANCE = new EditLiveFlags();
                public final boolean editMode;
                public final boolean liveMode;

                private EditLiveFlags() {
                    editMode = true;
                    liveMode = false;
                }
            }

            public final TemplateInfo room;
            public final EditLiveFlags extraskuinfo;

            private SkuInfo2() {
                room = TemplateInfo.EMPTY;
                extraskuinfo = EditLiveFlags.INSTANCE;
            }
        }

        /**
         * Gson model of one SKU item; SkuItemRecord reads it field by field and through
         * info.itemContent.
         */
        @Gsonlizable
        public static class SkuItemPayload {
            public final String itemGUID;
            public final String freeSampleURL;
            public final String shoppingURL;
            public final String moreInfoURL;
            public final boolean hot;
            public final String shadeId;
            public final ItemInfo info;
            public final String itemThumbnailURL;
            public final String itemDescription;
            /**
             * Kept as raw JSON so any shape of customer data passes through unchanged into the
             * customerInfo column as text.
             */
            public final JsonElement customerInfo;

            private SkuItemPayload() {
                this.itemGUID = "";
                this.freeSampleURL = "";
                this.shoppingURL = "";
                this.moreInfoURL = "";
                this.hot = false;
                this.shadeId = "";
                this.info = ItemInfo.INSTANCE;
                this.itemThumbnailURL = "";
                this.itemDescription = "";
                this.customerInfo = null;
            }

            /**
             * Returns the element's JSON text, or an empty string when the key was absent and the
             * field kept its null default.
             */
            public String getCustomerInfoText() {
                return customerInfo == null ? "" : customerInfo.toString();
            }

            /**
             * Wrapper that holds itemContent; the default instance points at the shared empty
             * ItemContent.
             */
            @Gsonlizable
            public static final class ItemInfo {
                public static final ItemInfo INSTANCE = new ItemInfo();

                /**
                 * Lists of named attributes from the item's content. The getters below pick one
                 * attribute by name and return one of its values, or an empty string when nothing
                 * matches or the lookup throws.
                 */
                @Gsonlizable
                public static final class ItemContent {
                    static final ItemContent INSTANCE = new ItemContent();

                    public final List<Object> button;
                    public final List<ImageAttr> image;
                    public final List<TextAttr> text;
                    public final List<ItemAttributes> display_color;
                    public final List<InputAttr> input;

                    /**
                     * Maps the JSON keys palette and color onto the plural field names.
                     */
                    @SerializedName("palette")
                    public final List<Palette> palettes;
                    @SerializedName("color")
                    public final List<LookAttributes> colors;

                    private ItemContent() {
                        button = Collections.emptyList();
                        image = Collections.emptyList();
                        text = Collections.emptyList();
                        display_color = Collections.emptyList();
                        input = Collections.emptyList();
                        palettes = Collections.emptyList();
                        colors = Collections.emptyList();
                    }

                    /**
                     * Returns attr_path of the first image whose attr_name equals name, via
                     * ColumnNameMatcher. Any Throwable, such as one from a null image list, is
                     * logged at debug level and gives an empty string, like no match.
                     */
                    private String getImagePath(String name) {
                        try {
                            final Optional att = FluentIterable.from(image)
                                    .filter(ColumnNameMatcher.of(name))
                                    .first();
                            if (att.isPresent()) {
                                return ((ImageAttr) att.get()).attr_path;
                            }
                        } catch (Throwable e) {
                            Logger.debug(TAG, "[getImage]", e);
                        }

                        return "";
                    }

                    /**
                     * Returns attr_value of the first text entry accepted by
                     * NamePredicate.of(name), falling back to an empty string on no match or any
                     * Throwable.
                     */
                    private String getTextValue(String name) {
                        try {
                            final Optional att = FluentIterable.from(text)
                                    .filter(NamePredicate.of(name))
                                    .first();
                            if (att.isPresent()) {
                                return ((TextAttr) att.get()).attr_value;
                            }
                        } catch (Throwable e) {
                            Logger.debug(TAG, "[getText]", e);
                        }

                        return "";
                    }

                    /**
                     * Returns attr_hidden of the first input entry accepted by
                     * TemplatePredicate.of(name), with the same empty-string fallback as the other
                     * lookups.
                     */
                    private String getInputHidden(String name) {
                        try {
                            final Optional att = FluentIterable.from(input)
                                    .filter(TemplatePredicate.of(name))
                                    .first();
                            if (att.isPresent()) {
                                return ((InputAttr) att.get()).attr_hidden;
                            }
                        } catch (Throwable e) {
                            Logger.debug(TAG, "[getInput]", e);
                        }

                        return "";
                    }

                    /**
                     * The strings passed in these getters are the attribute names looked up in the
                     * item content; the SkuItemRecord columns are filled from them.
                     */
                    public String getItemThumbnail() {
                        return getImagePath("item_thumbnail");
                    }

                    public String getItemThumbnailIndexed() {
                        return getImagePath("item_thumbnail_indexed");
                    }

                    public String getItemPaletteThumbnail() {
                        return getImagePath("item_palette_thumbnail");
                    }

                    public String getItemName() {
                        return getTextValue("item_name");
                    }

                    public String getItemLongName() {
                        return getTextValue("item_long_name");
                    }

                    /**
                     * Takes the first display_color entry whatever its name and returns its
                     * attr_color_list; an empty list or a Throwable gives an empty string.
                     */
                    public String getDisplayColorList() {
                        try {
                            final Optional att = FluentIterable.from(display_color).first();
                            if (att.isPresent()) {
                                return ((ItemAttributes) att.get()).attr_color_list;
                            }
                        } catch (Throwable e) {
                            Logger.debug(TAG, "[getDisplayColor]", e);
                        }

                        return "";
                    }

                    /**
                     * The four slider getters return the attr_hidden text unchanged; SkuItemRecord
                     * stores it as-is.
                     */
                    public String getItemIntensitySliderHidden() {
                        return getInputHidden("item_intensity_slider");
                    }

                    public String getItemRadiusSliderHidden() {
                        return getInputHidden("item_radius_slider");
                    }

                    public String getItemHiddenIntensitySliderHidden() {
                        return getInputHidden("item_hidden_intensity_slider");
                    }

                    public String getItemShineIntensitySliderHidden() {
                        return getInputHidden("item_shine_intensity_slider");
                    }
                }

                /**
                 * Points at the shared empty ItemContent so a payload without content still
                 * answers every getter with an empty string.
                 */
                private ItemInfo() {
                    itemContent = ItemContent.INSTANCE;
                }

                public final ItemContent itemContent;
            }
        }

        /**
         * Per-item mappings keyed by item GUID; this code reads them only when SkuRecord
         * serialises the whole object into the Sku extraInfo column.
         */
        @Gsonlizable
        public static final class ExtraInfo {
            static final ExtraInfo INSTANCE = new ExtraInfo();

            private final Map<String, String> shadeFinderV4ItemGuidToneMapping;
            private final Map<String, WcldTable> shadeFinderV4ItemGuidWcldMapping;

            private ExtraInfo() {
                shadeFinderV4ItemGuidToneMapping = Collections.emptyMap();
                shadeFinderV4ItemGuidWcldMapping = Collections.emptyMap();
            }
        }

        /**
         * Each call builds a new SkuRecord snapshot of the current field values.
         */
        public SkuRecord toRecord() {
            return new SkuRecord(this);
        }

        /**
         * Renders as the SKU GUID alone.
         */
        @Override
        public String toString() {
            return skuGUID;
        }
    }

    /**
     * Flattened Sku row: booleans become 0 or 1 and the nested info and extraInfo objects become
     * JSON strings.
     */
    @Gsonlizable
    public static final class SkuRecord {
        private final long skuId;
        private final String skuGuid;
        private final String name;
        private final String longName;
        private final int isDefault;
        private final String vendor;
        private final long startDate;
        private final long endDate;
        private final String featureType;
        private final String featureSubtype;
        private final long lastModified;
        private final String info;
        private final long customerId;
        private final int isDeleted;
        private final String extraInfo;
        private final String hidden;
        private final String productId;

        /**
         * Copies values from the payload and converts them. Example: isDefault true gives 1, and
         * info becomes the JSON text of SkuInfo2, which with defaults holds an empty room and
         * editMode true, liveMode false.
         */
        public SkuRecord(final SkuPayload sku) {
            this.skuId = sku.skuId;
            this.skuGuid = sku.skuGUID;
            this.name = sku.skuName;
            this.longName = sku.skuLongName;
            this.isDefault = sku.isDefault ? 1 : 0;
            this.vendor = sku.vendor;
            this.startDate = sku.startDate;
            this.endDate = sku.endDate;
            this.featureSubtype = sku.subType;
            this.featureType = sku.type;
            this.lastModified = sku.lastModified;
            // GsonHolder.stringGson serialises both nested objects; info and extraInfo are stored
            // as the text it produces.
            Gson serializer = GsonHolder.stringGson;
            this.info = serializer.toJson(sku.info);
            this.customerId = sku.customerId;
            this.isDeleted = sku.deleted ? 1 : 0;
            this.extraInfo = serializer.toJson(sku.extraInfo);
            this.hidden = sku.hidden;
            this.productId = sku.productId;
        }

        /**
         * Puts one entry for each Sku column except the autoincrement _id, with keys spelled
         * exactly as the columns in createNewTables.
         */
        public ContentValues toContentValues() {
            final ContentValues cv = new ContentValues();
            cv.put("skuId", skuId);
            cv.put("skuGuid", skuGuid);
            cv.put("name", name);
            cv.put("longName", longName);
            cv.put("isDefault", isDefault);
            cv.put("vendor", vendor);
            cv.put("startDate", startDate);
            cv.put("endDate", endDate);
            cv.put("featureType", featureType);
            cv.put("featureSubtype", featureSubtype);
            cv.put("lastModified", lastModified);
            cv.put("info", info);
            cv.put("customerId", customerId);
            cv.put("isDeleted", isDeleted);
            cv.put("extraInfo", extraInfo);
            cv.put("hidden", hidden);

            return cv;
        }
    }

    /**
     * Flattened SkuItem row: one record per item, tied to its SKU by skuGuid, with text pulled
     * from the item's content attributes.
     */
    @Gsonlizable
    public static final class SkuItemRecord {
        private final String skuGuid;
        private final String guid;
        private final int isHot;
        private final String freeSampleUrl;
        private final String shoppingUrl;
        private final String moreInfoUrl;
        private final String itemDescription;
        private final String customerInfo;
        private final int isDeleted;

        private final String itemThumbnailPath;
        private final String itemThumbnailIndexedPath;
        private final String itemPaletteThumbnail;

        private final String displayColorList;
        private final String colorNumber;

        private final String itemName;
        private final String itemLongName;

        private final String isIntensitySliderHidden;
        private final String isRadiusSliderHidden;

        private final String isHiddenIntensitySliderHidden;
        private final String isShineIntensitySliderHidden;

        /**
         * skuGuid comes from the parent payload because the item JSON carries only its own
         * itemGUID; together they form the unique key of SkuItem.
         */
        SkuItemRecord(final String skuGuid, final SkuItemPayload item) {
            this.guid = item.itemGUID;
            this.skuGuid = skuGuid;
            this.isHot = item.hot ? 1 : 0;
            this.freeSampleUrl = item.freeSampleURL;
            this.shoppingUrl = item.shoppingURL;
            this.moreInfoUrl = item.moreInfoURL;
            this.itemDescription = item.itemDescription;
            this.customerInfo = item.getCustomerInfoText();
            // Migrated items always start as not deleted.
            this.isDeleted = 0;
            this.itemThumbnailPath = item.info.itemContent.getItemThumbnail();
            this.itemThumbnailIndexedPath = item.info.itemContent.getItemThumbnailIndexed();
            this.itemPaletteThumbnail = item.info.itemContent.getItemPaletteThumbnail();
            this.displayColorList = item.info.itemContent.getDisplayColorList();
            // Takes attr_color_number from the first palette entry; a null or empty palette list
            // gives an empty string.
            this.colorNumber = CollectionUtils.isNullOrEmpty(item.info.itemContent.palettes) ? "" : item.info.itemContent.palettes.get(0).attr_color_number;
            this.itemName = item.info.itemContent.getItemName();
            this.itemLongName = item.info.itemContent.getItemLongName();
            // These strings go into INTEGER columns except isShineIntensitySliderHidden; SQLite's
            // integer affinity stores numeric text such as 1 as a number and leaves any other
            // text, including the empty fallback, as text.
            this.isIntensitySliderHidden = item.info.itemContent.getItemIntensitySliderHidden();
            this.isRadiusSliderHidden = item.info.itemContent.getItemRadiusSliderHidden();
            this.isHiddenIntensitySliderHidden = item.info.itemContent.getItemHiddenIntensitySliderHidden();
            this.isShineIntensitySliderHidden = item.info.itemContent.getItemShineIntensitySliderHidden();
        }

        /**
         * Puts one entry for each of the twenty SkuItem columns except _id, with keys matching the
         * column names in createNewTables.
         */
        public ContentValues toContentValues() {
            final ContentValues cv = new ContentValues();

            cv.put("itemGuid", guid);
            cv.put("skuGuid", skuGuid);
            cv.put("isHot", isHot);
            cv.put("freeSampleUrl", freeSampleUrl);
            cv.put("shoppingUrl", shoppingUrl);
            cv.put("moreInfoUrl", moreInfoUrl);
            cv.put("itemDescription", itemDescription);
            cv.put("customerInfo", customerInfo);
            cv.put("isDeleted", isDeleted);

            cv.put("itemThumbnailPath", itemThumbnailPath);
            cv.put("itemThumbnailIndexedPath", itemThumbnailIndexedPath);
            cv.put("itemPaletteThumbnail", itemPaletteThumbnail);

            cv.put("displayColorList", displayColorList);
            cv.put("colorNumber", colorNumber);

            cv.put("itemName", itemName);
            cv.put("itemLongName", itemLongName);

            cv.put("isIntensitySliderHidden", isIntensitySliderHidden);
            cv.put("isRadiusSliderHidden", isRadiusSliderHidden);

            cv.put("isHiddenIntensitySliderHidden", isHiddenIntensitySliderHidden);
            cv.put("isShineIntensitySliderHidden", isShineIntensitySliderHidden);

            return cv;
        }
    }
}
